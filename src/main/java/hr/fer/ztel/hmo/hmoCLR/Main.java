/*
 * Entry point that loads a problem instance into MainWindow's static fields, runs one AntLeader
 * whose report goes to 1.txt, then reads a stored solution and checks it. readInput must come
 * first because AntLeader sizes its pheromone array from the counts it fills. checkSolution
 * rebuilds cost and loads from the stored routes and deletes served customers from
 * MainWindow.customers, so it has to run after the search.
 */
package hr.fer.ztel.hmo.hmoCLR;

import static hr.fer.ztel.hmo.hmoCLR.MainWindow.*;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Scanner;

public class Main {
    /**
     * Ant and AntLeader read MainWindow's copies of these values, so changing them here does not
     * affect the search.
     */
    public static final double alpha = 3;
    public static final double beta = 7;
    public static final double ro = 0.18;
    public static final double brIteracija = 100;

    public static void main(String[] args) throws IOException {
    	
        //Read input file
        readInput();
        new AntLeader(1).start();
        //Read record file
        readSolution();
    }

    private static void readInput() throws IOException {

        FileInputStream fstream = new FileInputStream("coord100-5-1.txt");
        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        int numberOfLine = 0;
        int tempCounter = 0;
        int numberOfCustomer = 0;
        int numberOfDepot = 0;
        Scanner s = null;

        while ((strLine = br.readLine()) != null) {
            s = new Scanner(strLine);
            if (strLine.length() > 0) {
                if (numberOfCustomers == 0) {
                    numberOfCustomers = s.nextInt();     
                } else if (numberOfDepots == 0) {
                    numberOfDepots = s.nextInt();   
                    // Lists are walked by index numberOfDepots minus tempCounter, so with 5 depots
                    // a counter of 5 gives depot 0 and 1 gives depot 4.
                    tempCounter = numberOfDepots;
                } else if (numberOfLine > 2 && numberOfLine <= 2+numberOfDepots) {
                    Depot d = new Depot(new Coordinate(s.nextInt(), s.nextInt()));
                    d.setId(numberOfDepot);
                    depots.add(d);    
                    numberOfDepot++;
                } else if (numberOfLine > 3+numberOfDepots && numberOfLine <= 3+numberOfDepots+numberOfCustomers) { 
                    Customer c = new Customer(numberOfCustomer, new Coordinate(s.nextInt(), s.nextInt()));
                    customers.put(numberOfCustomer, c);     
                    numberOfCustomer++;
                } else if (numberOfLine == 5+numberOfDepots+numberOfCustomers) {
                    vehicleCapacity = s.nextInt();   
                } else if (numberOfLine > 6+numberOfDepots+numberOfCustomers && numberOfLine <= 6+2*numberOfDepots+numberOfCustomers) { 
                    Depot d = depots.get(numberOfDepots-tempCounter);
                    d.setDepotCapacity(s.nextInt());
                    tempCounter--;
                    if(tempCounter==0) {
                        // Depot capacities are done, so the counter now runs over customers.
                        tempCounter=numberOfCustomers;
                    }
                } else if (numberOfLine > 7+2*numberOfDepots+numberOfCustomers && numberOfLine <= 7+2*numberOfDepots+2*numberOfCustomers) { 
                    Customer c = customers.get(numberOfCustomers-tempCounter);
                    c.setDemandCapacity(s.nextInt());
                    tempCounter--;
                    if(tempCounter==0) {
                        // Demands are done, so the counter restarts over depots for the opening
                        // costs.
                        tempCounter=numberOfDepots;
                    }
                } else if (numberOfLine > 8+2*numberOfDepots+numberOfCustomers && numberOfLine <= 8+3*numberOfDepots+2*numberOfCustomers) { // Citanje opening costs depota
                    Depot d = depots.get(numberOfDepots-tempCounter);
                    d.setOpeningCost(s.nextInt());
                    tempCounter--;
                } else if (openingCostVehicle==0) {
                    openingCostVehicle = s.nextInt();
                }
            }
            s.close();
            numberOfLine++;
        }
        br.close();
    }

    /**
     * Expects the layout Car.print writes: a car count line, then that many route lines starting
     * with the depot id and a colon, then a total that is parsed as a double and truncated to int
     * before printing.
     */
    private static void readSolution() throws IOException {

        FileInputStream fstream = new FileInputStream("record100.txt");
        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;
        int numberOfCars = -1;
        Depot currentDepot = null;
        int solutionCost = 0;
        Scanner s = null;

        while ((strLine = br.readLine()) != null) {
            s = new Scanner(strLine);
            if (strLine.length() > 0) {
                if (numberOfCars == -1) { // Procitaj broj auta
                    numberOfCars = s.nextInt();
                } else if (numberOfCars>0) {
                    // The token before the colon is the depot index, so "2:" selects
                    // depots.get(2).
                    currentDepot = depots.get(Integer.parseInt(s.next().split(":")[0]));
                    Car newCar = new Car(numberOfCars, vehicleCapacity, openingCostVehicle, currentDepot);
                    while (s.hasNext()) {
                        newCar.addServedCustomer(customers.get(s.nextInt()));
                    }
                    // Routes are attached to their depots so checkSolution can walk them per
                    // depot.
                    currentDepot.getListOfCars().add(newCar);
                    numberOfCars--;
                } else if (numberOfCars == 0) {
                    solutionCost = (int) Double.parseDouble(s.next());
                    System.out.println(solutionCost);
                }
            }
            s.close();
        }
        br.close();
        checkSolution();
    }

    /**
     * Recomputes the cost independently of Car totals: the opening cost of each depot with cars,
     * the vehicle opening cost per car, depot to first customer, each leg between customers, and
     * the last customer back to the depot. Each customer is deleted from MainWindow.customers once
     * the leg leaving it is costed, so the count printed at the end is the customers no route
     * served.
     */
    private static void checkSolution() {
        int cost = 0;
        for (Depot p:depots) {
            if(p.getListOfCars().size()>0) {
                cost+=p.getOpeningCost();
            }
            System.out.println("Broj auta po skladi\u0161tu: "+p.getListOfCars().size());
            
            for(Car c:p.getListOfCars()) {
                int goodsDelivered = 0;
                cost+=openingCostVehicle;
                int previousCustomer=-1;
                for(int i:c.getServedCustomers()) {
                    
                     if(previousCustomer==-1) {
                         cost+=customers.get(i).getCost(p.getCoordinate());
                     } else {
                         cost+=customers.get(i).getCost(customers.get(previousCustomer).getCoordinate());
                     }
                     goodsDelivered+=customers.get(i).getDemandCapacity();
                     
                     // Removal waits until the leg from the previous customer has been costed just
                     // above.
                     if(previousCustomer!=-1) {
                         customers.remove(previousCustomer);
                     }

                     previousCustomer=i;
                }
                
                // Closing leg from the last customer back to the home depot, after which that
                // customer is removed too.
                cost+=customers.get(previousCustomer).getCost(c.getHomeDepot().getCoordinate());
                customers.remove(previousCustomer);
                
                System.out.println("Teret robe po autu: "+goodsDelivered);
            }
        }
        System.out.println("Broj neposluzenih kupaca: "+customers.size());
        System.out.println("Ukupni tro\u0161ak: "+cost);
    }
}

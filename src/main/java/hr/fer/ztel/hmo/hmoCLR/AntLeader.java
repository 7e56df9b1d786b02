/*
 * Drives the colony search and writes the best solution found. start seeds the pheromone matrix,
 * then for MainWindow.brIteracija rounds runs five ants and keeps the cheapest of the round and of
 * all rounds. It then deposits pheromone along the round's best routes and evaporates. The static
 * pheromone array is shared with Ant and is sized from MainWindow's customer and depot counts when
 * this class is first loaded, so those counts must already be set. The report lists the car count,
 * one line per car and the total cost.
 */
package hr.fer.ztel.hmo.hmoCLR;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AntLeader {

    private Ant bestAnt = null;
    private int id = 0;
    private int minimalCost=Integer.MAX_VALUE;
    private ArrayList<Ant> antList = new ArrayList<Ant>();
    /**
     * Indices 0 to numberOfCustomers - 1 are customers, and numberOfCustomers plus a depot id
     * marks that depot's start point.
     */
    public static double[][] pheromone = new double[MainWindow.numberOfCustomers + MainWindow.numberOfDepots + 1][MainWindow.numberOfCustomers + MainWindow.numberOfDepots + 1];

    public AntLeader(int id) {
        this.id = id;
    }

    public void start() {
        
        initializePheromone();

        for (int i = 0; i < MainWindow.brIteracija; i++) {
            System.out.println(i);
            
            // Each run call returns a new Ant holding its own solution; these five only start the
            // runs.
            Ant ant1 = new Ant(1, MainWindow.customers);
            Ant ant2 = new Ant(2, MainWindow.customers);
            Ant ant3 = new Ant(3, MainWindow.customers);
            Ant ant4 = new Ant(4, MainWindow.customers);
            Ant ant5 = new Ant(5, MainWindow.customers);

            antList.add(ant1);
            antList.add(ant2);
            antList.add(ant3);
            antList.add(ant4);
            antList.add(ant5);

            // Placeholder that the first ant costing less than Integer.MAX_VALUE replaces.
            Ant localBestAnt = new Ant(6,MainWindow.customers);
            int localBestCost = Integer.MAX_VALUE;

            for (Ant ant : antList) {                        
                // Cost is the sum of car totals, meaning vehicle opening costs plus distances
                // scaled by 100; depot opening costs are added only in the final report.
                int cost=0;
                Ant tempAnt = ant.run();
                for(Car c:tempAnt.getCars()){
                   cost+=c.getTotalCost();
                }
                
                if(cost<localBestCost){
                    localBestAnt=tempAnt;
                    localBestCost = cost;
                }
            }
            
            int localBestAntCost = 0;
            for(Car c:localBestAnt.getCars()){
                   localBestAntCost+=c.getTotalCost();
            }
            if (localBestAntCost < minimalCost) {
                bestAnt = localBestAnt;
                minimalCost=localBestAntCost;
            }

            // Deposit comes before evaporation, so this round's deposit is also subject to this
            // round's evaporation.
            pheromoneReinforcement(localBestAnt.getCars());
            pheromoneEvaporation();

            // Emptying antList keeps each round to exactly these five ants.
            antList.remove(ant1);
            antList.remove(ant2);
            antList.remove(ant3);
            antList.remove(ant4);
            antList.remove(ant5);
        }

        String result = bestAnt.getCars().size() + "\r\n\r\n";
        double distance = 0.0;
        // Each depot's opening cost is counted once, however many cars start there.
        HashMap<Integer, Depot> counterDepot = new HashMap<Integer, Depot>();
        int depotCost=0;
        for (Car c : bestAnt.getCars()) {
            if(counterDepot.containsKey(c.getHomeDepot().getId()) == false) {
                counterDepot.put(c.getHomeDepot().getId(),c.getHomeDepot());
                depotCost += c.getHomeDepot().getOpeningCost();
            }
            
            result += c.print();
            distance += c.getTotalCost();
        }
        

        // Rounded up to two decimals, so a total of 12845.001 prints as 12845.01.
        BigDecimal bd = new BigDecimal(distance+depotCost);
        bd = bd.setScale(2, RoundingMode.UP); 
        result += "\r\n\r\n"+ bd;

        try {
            // Written to the working directory as the id plus .txt, for example 1.txt.
            PrintWriter writer = new PrintWriter(id + ".txt");
            writer.write(result);
            writer.close();
        } catch (IOException ex) {
            Logger.getLogger(Ant.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Adds the fitness to the edge between each consecutive pair of served customers, so route 4,
     * 9, 2 reinforces 4 to 9 and 9 to 2; depot legs get nothing.
     */
    private void pheromoneReinforcement(ArrayList<Car> cars) {
        double fitness = fitness(cars);
        for (Car c : cars) {
            ArrayList<Integer> carCustomers = c.getServedCustomers();
            for (int i = 0; i < carCustomers.size()-1; i++) {
                pheromone[carCustomers.get(i)][carCustomers.get(i + 1)] += fitness;
            }
        }
    }

    private double fitness(ArrayList<Car> cars) {
        int totalCost = 0;
        for(Car c : cars) {
            totalCost += c.getTotalCost();
        }
        // Inverse of the total cost, so a cost of 20000 deposits 0.00005; a zero total gives
        // positive infinity under double division.
        return 1.0/totalCost;
    }

    /**
     * Covers indices 0 to numberOfCustomers, which includes depot 0's start row but no other
     * depot's. A value is scaled only if the result stays above 0.5: with ro 0.18, 0.6 would
     * become 0.492, so it stays 0.6.
     */
    private void pheromoneEvaporation() {

        for (int i = 0; i <= MainWindow.numberOfCustomers; i++) {
            for (int j = 0; j <= MainWindow.numberOfCustomers; j++) {
                if (i != j) {
                    if((1 - MainWindow.ro) * pheromone[i][j] > 0.5) {
                        pheromone[i][j] = (1 - MainWindow.ro) * pheromone[i][j];
                    }
                }
            }
        }
    }

    /**
     * Every off-diagonal entry starts at 0.5, the level evaporation never pushes below; the
     * diagonal stays 0.0.
     */
    private void initializePheromone() {
        for (int i = 0; i <= MainWindow.numberOfCustomers + MainWindow.numberOfDepots; i++) {
            for (int j = 0; j <= MainWindow.numberOfCustomers + MainWindow.numberOfDepots; j++) {
                if (i != j) {
                    pheromone[i][j] = 0.5;
                }
            }
        }
    }
}

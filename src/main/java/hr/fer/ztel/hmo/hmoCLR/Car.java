/*
 * Models one vehicle route: remaining capacity, a running cost that starts at the vehicle opening
 * cost, and the ordered ids of served customers. addServedCustomer moves the car from its current
 * point, first a pseudo-customer at the depot, to the next customer and adds that leg.
 * getPossibleCustomers filters candidates by remaining capacity. Callers add the return leg to the
 * depot through setTotalCost.
 */
package hr.fer.ztel.hmo.hmoCLR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Car {

    /**
     * Remaining capacity; each served customer's demand is subtracted from it.
     */
    private int capacity;
    private Depot homeDepot;
    private int totalCost;
    private ArrayList<Integer> intListOfServedCustomers = new ArrayList<Integer>();
    private int carId;
    private Customer currentCustomer=null;

    public Car(int id, int capacity, int openingCost, Depot homeDepot) {
        this.carId = id;
        this.capacity = capacity;
        this.totalCost = openingCost;
        this.homeDepot = homeDepot;
        // Depot start point as a customer with id numberOfCustomers plus depot id, so it indexes
        // its own pheromone row.
        this.currentCustomer = new Customer(MainWindow.numberOfCustomers+homeDepot.getId(), homeDepot.getCoordinate());
    }

    public ArrayList<Integer> getServedCustomers() {
        return intListOfServedCustomers;
    }

    public Customer getCurrentCustomer() {
        return currentCustomer;
    }

    public void addServedCustomer(Customer customer) {
        // Expects a customer that fits, as getPossibleCustomers selects; capacity is reduced
        // without a check here.
        this.capacity -= customer.getDemandCapacity();
        this.totalCost += currentCustomer.getCost(customer.getCoordinate());
        this.currentCustomer = customer;
        this.intListOfServedCustomers.add(customer.getId());
    }

    /**
     * Produces the depot id, a colon, then each customer id after a space, so depot 2 with
     * customers 5 and 17 gives "2:  5 17" followed by a blank line.
     */
    public String print() {
        String result = new String();

        result = homeDepot.getId()+": ";

        for (int i : intListOfServedCustomers) {
            result += " " + MainWindow.customers.get(i).getId();
        }

        result += "\r\n\r\n";
        return result;
    }

    /**
     * Demand equal to the remaining capacity still fits: with 30 left, demand 30 is kept and 31 is
     * dropped.
     */
    public HashMap<Integer, Customer> getPossibleCustomers(HashMap<Integer, Customer> notVisited) {
        HashMap<Integer, Customer> possibleCustomers = new HashMap<Integer, Customer>();
        Iterator<Map.Entry<Integer, Customer>> it = notVisited.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Customer> thisEntry = it.next();
            Customer customer = thisEntry.getValue();
            
            int capacityAfter=this.capacity-customer.getDemandCapacity();
            if(capacityAfter>=0) {
                possibleCustomers.put(customer.getId(), customer);
            }
        }

        return possibleCustomers;
    }
    
    //getters and setters
    
    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    
    public ArrayList<Integer> getIntListOfServedCustomers() {
        return intListOfServedCustomers;
    }

    public void setIntListOfServedCustomers(ArrayList<Integer> intListOfServedCustomers) {
        this.intListOfServedCustomers = intListOfServedCustomers;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public Depot getHomeDepot() {
        return homeDepot;
    }

    public void setHomeDepot(Depot homeDepot) {
        this.homeDepot = homeDepot;
    }
}

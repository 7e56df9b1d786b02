/*
 * Builds one complete routing solution by ant-colony construction. run makes a fresh Ant over
 * MainWindow.customers and calls iteration, which opens cars one at a time. Each car gets a depot
 * that still has room for one more vehicle. It then grows its route by roulette selection among
 * customers whose demand fits, weighted by AntLeader.pheromone and inverse distance. Served
 * customers leave notVisitedCustomers, and the outer loop runs until that map is empty; MainWindow
 * settings and the pheromone matrix are only read here.
 */
package hr.fer.ztel.hmo.hmoCLR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class Ant {
    /**
     * Copy of the given map, so removing served customers leaves the caller's map intact; the
     * Customer objects are shared, so probabilities set during selection land on the same objects
     * MainWindow.customers holds.
     */
    private HashMap<Integer, Customer> notVisitedCustomers;
    private ArrayList<Car> cars= new ArrayList<Car>();
    private Ant bestAnt=null;

    public Ant(int id, HashMap<Integer, Customer> allCustomers) {
        this.notVisitedCustomers = new HashMap<Integer, Customer>(allCustomers);
    }

    public Ant getBestAnt() {
        return bestAnt;
    }
    public ArrayList<Car> getCars() {
        return cars;
    }

    /**
     * Ignores this ant's own state: the returned Ant is new, built from MainWindow.customers, and
     * already holds a full solution.
     */
    public Ant run(){
        Ant newAnt = new Ant(1, MainWindow.customers);
        newAnt.iteration();
        return newAnt;
    }

    public void iteration() {
        // -1 means no depot yet, which forces the random draw below for the first car.
        int currentHomeDepot = -1;

        do {
            int currentHomeDepotCapacity = 0;
            int randomNum = 0;
            boolean isAvailable = true;

            //Racunaj ogranicenje skladista
            if (currentHomeDepot > -1) {
                // Depot load counts vehicleCapacity once per car already based at this depot, not
                // the demand those cars actually carry.
                for (Car c : cars) {
                    if (c.getHomeDepot().getId() == currentHomeDepot) {
                        currentHomeDepotCapacity += MainWindow.vehicleCapacity;
                    }
                }

                // Keeps the previous depot while one more vehicle still fits there, otherwise
                // forces a new draw.
                if (currentHomeDepotCapacity + MainWindow.vehicleCapacity > MainWindow.depots.get(currentHomeDepot).getDepotCapacity()) {
                    isAvailable = false; //Ne mozemo voziti sa njegovog skladista jer postoji ogranicenje broja vozila
                }
            }

            if (!isAvailable || currentHomeDepot == -1) {
                // Draws depot ids 0 to numberOfDepots - 1 until one can take one more vehicle. For
                // example, depot capacity 200 and vehicleCapacity 70 allow two vehicles, because a
                // third makes 210.
                do
                {
                    currentHomeDepotCapacity = 0;
                    Random rand = new Random();
                    randomNum = rand.nextInt(MainWindow.numberOfDepots);
                    for (Car c : cars) {
                        if (c.getHomeDepot().getId() == randomNum) {
                            currentHomeDepotCapacity += MainWindow.vehicleCapacity;
                        }
                    }

                    if (currentHomeDepotCapacity + MainWindow.vehicleCapacity > MainWindow.depots.get(randomNum).getDepotCapacity()) {
                        isAvailable = false; //Ne mozemo voziti sa njegovog skladista jer postoji ogranicenje broja vozila
                    } else {
                        isAvailable = true;
                        currentHomeDepot = randomNum;
                    }
                }while(!isAvailable);

            }

            // Car ids follow build order: 0, 1, 2 and so on.
            Car car = new Car(cars.size(), MainWindow.vehicleCapacity, MainWindow.openingCostVehicle, MainWindow.depots.get(currentHomeDepot));
            Customer selectedCustomer = null;
            do {
                selectedCustomer = null;
                if (notVisitedCustomers.isEmpty()) {
                    break;
                }

                // Only customers whose demand fits the car's remaining capacity compete; when none
                // fit, this car's route ends.
                HashMap<Integer, Customer> possibleCustomers = new HashMap<Integer, Customer>(car.getPossibleCustomers(notVisitedCustomers));
                if (possibleCustomers.isEmpty()) {
                    break;
                }

                Iterator<Map.Entry<Integer, Customer>> it = possibleCustomers.entrySet().iterator();
                double sum = 0;
                double sum1 = 0;

                while (it.hasNext()) {
                    Map.Entry<Integer, Customer> thisEntry = it.next();
                    Customer customer = thisEntry.getValue();
                    // Weight is pheromone^alpha times (1/d)^beta, where d is the scaled integer
                    // distance from getCost. The pheromone row is the car's current point, which
                    // for the first pick is the depot pseudo-customer with id numberOfCustomers
                    // plus depot id. With alpha 1, beta 1, pheromone 0.5 and d 100, the weight is
                    // 0.005.
                    double probability = Math.pow(AntLeader.pheromone[car.getCurrentCustomer().getId()][customer.getId()], MainWindow.alpha) * Math.pow(1.0 / car.getCurrentCustomer().getCost(customer.getCoordinate()), MainWindow.beta);
                    customer.setProbability(probability);
                    sum += probability;
                }

                it = possibleCustomers.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<Integer, Customer> thisEntry = it.next();
                    Customer customer = thisEntry.getValue();
                    // Normalizing makes the weights sum to about 1, so the draw below spans the
                    // whole wheel.
                    customer.setProbability(customer.getProbability() / sum);
                    sum1 += customer.getProbability();
                }

                //Rulet selekcija
                double chosenOne = Math.random() * sum1;
                // Walks the running total in HashMap order and takes the first customer whose
                // total reaches the draw; with probabilities 0.2, 0.5, 0.3 and a draw of 0.6, the
                // second is chosen since 0.2 < 0.6 <= 0.7.
                it = possibleCustomers.entrySet().iterator();
                double sum2 = 0;
                while (it.hasNext()) {
                    Map.Entry<Integer, Customer> thisEntry = it.next();
                    Customer customer = thisEntry.getValue();
                    sum2 += customer.getProbability();
                    if (chosenOne <= sum2) {
                        selectedCustomer = customer;
                        break;
                    }
                }

                // Happens only if rounding leaves the draw above the final running total; the car
                // then closes.
                if (selectedCustomer == null) {
                    break;
                }

                if (notVisitedCustomers.containsKey(selectedCustomer.getId()) == false) {
                    System.out.println("alarm");
                }

                // Serving moves the car and adds the leg cost; the route continues only while
                // checkDepotLimit returns false.
                car.addServedCustomer(selectedCustomer);
                notVisitedCustomers.remove(selectedCustomer.getId());
            } while (!checkDepotLimit(car));

            //Vrati se u skladiste
            if (car.getServedCustomers().isEmpty() == false) {
                // Adds the return leg from the last served customer to the depot; a car that
                // served nobody keeps only its opening cost.
                car.setTotalCost(car.getTotalCost() + MainWindow.customers.get(car.getServedCustomers().get(car.getServedCustomers().size() - 1)).getCost(car.getHomeDepot().getCoordinate()));
            }

            cars.add(car);
        } while (!notVisitedCustomers.isEmpty());
    }

    /**
     * Counts cars already in the list, which does not yet hold c, whose home depot is the same
     * object, and reports whether one more vehicle would exceed the depot capacity. With capacity
     * 200 and vehicleCapacity 70, one earlier car gives 140, so false; two give 210, so true, and
     * the route stops after the customer just added.
     */
    private boolean checkDepotLimit(Car c) {
        int currentDepotLimit = 0;
        for (Car tempCar : cars) {
            if (tempCar.getHomeDepot() == c.getHomeDepot()) {
                currentDepotLimit += MainWindow.vehicleCapacity;
            }
        }

        if (currentDepotLimit + MainWindow.vehicleCapacity > c.getHomeDepot().getDepotCapacity()) {
            return true;
        } else {
            return false;
        }

    }
}

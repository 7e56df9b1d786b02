/*
 * Holds one depot's position, fixed at construction, and its capacity, opening cost and id, which
 * are set afterwards and stay 0 until then. The list of cars starts empty, and the getter returns
 * that same list, so callers add to and read the list the depot itself keeps.
 */
package hr.fer.ztel.hmo.hmoCLR;

import java.util.ArrayList;

/**
 * A depot: its position, capacity, opening cost, and the cars of a solution that start there.
 */
public class Depot {
    private Coordinate coordinate;
    private int depotCapacity;
    private int openingCost;
    private int id;
    private ArrayList<Car> listOfCars = new ArrayList<Car>();

    public Depot(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public int getDepotCapacity() {
        return depotCapacity;
    }

    public void setDepotCapacity(int depotCapacity) {
        this.depotCapacity = depotCapacity;
    }

    public int getOpeningCost() {
        return openingCost;
    }

    public void setOpeningCost(int openingCost) {
        this.openingCost = openingCost;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<Car> getListOfCars() {
        return listOfCars;
    }
}

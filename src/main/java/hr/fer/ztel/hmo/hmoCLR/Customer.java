/*
 * Holds a point, its demand and a scratch probability that Ant overwrites on each selection step;
 * getCost gives the integer distance used for all route costs.
 */
package hr.fer.ztel.hmo.hmoCLR;

public class Customer {
    private Coordinate coordinate;
    private int demandCapacity;
    private int id;
    private double probability;

    public Customer(int id, Coordinate coordinate) {
        this.coordinate = coordinate;
        this.id=id;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public int getDemandCapacity() {
        return demandCapacity;
    }

    public void setDemandCapacity(int demandCapacity) {
        this.demandCapacity = demandCapacity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Customer() {
    }

    /**
     * Euclidean distance times 100, truncated: (0,0) to (3,4) gives 500, and (0,0) to (1,1), about
     * 1.4142, gives 141.
     */
    public int getCost(Coordinate c) {
        double cost = Math.sqrt(Math.pow(coordinate.getX()-c.getX(),2)+Math.pow(coordinate.getY()-c.getY(),2));
        return (int) (cost*100);
    }

    public double getProbability() {
        return probability;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }
}

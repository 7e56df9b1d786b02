/*
 * Checks a routing solution file against a problem instance file chosen in a small Swing window.
 * Pressing the check button clears the result area and the shared static state. readInput then
 * parses the instance into the static counts, depots and customers. readSolution turns each route
 * into a Car attached to its depot and calls checkSolution, which recomputes the total cost,
 * checks vehicle and depot capacities and customer visits, and writes each problem to the text
 * area, or a success message if none was found.
 */
package hr.fer.ztel.hmo.hmoCLR;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MainWindow {

	/**
	 * The instance data lives in public static fields, so each check overwrites it;
	 * resetForAnotherCheck restores these starting values.
	 */
	public static int numberOfCustomers = 0;
	public static int numberOfDepots = 0;
	public static int vehicleCapacity = 0;
	public static int openingCostVehicle = 0;
	/**
	 * Keyed by 0-based position in the instance file; checkSolution removes customers as they are
	 * visited, so whatever remains at the end counts as unserved.
	 */
	public static HashMap<Integer,Customer> customers = new HashMap<Integer,Customer>();
	/**
	 * Indexed by 0-based file position, which is also the id a solution route names before its
	 * colon.
	 */
	public static ArrayList<Depot> depots = new ArrayList<Depot>();

	public static final double alpha = 3;
	public static final double beta = 7;
	public static final double ro = 0.18;
	public static final double brIteracija = 100;

	/**
	 * Claimed cost from the solution file, truncated to int for comparison with the recomputed
	 * cost.
	 */
	private int solutionCost;
	
	private JFrame frame;
	private JTextField inputTextField;
	private JTextField outputTextField;
	private JTextArea textArea;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MainWindow window = new MainWindow();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public MainWindow() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setBounds(100, 100, 500, 300);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(null);
		
		JLabel lblNewLabel = new JLabel("Ulazna datoteka:");
		lblNewLabel.setBounds(30, 29, 136, 24);
		frame.getContentPane().add(lblNewLabel);
		
		JLabel lblNewLabel_1 = new JLabel("Datoteka s rješenjem:");
		lblNewLabel_1.setBounds(30, 64, 136, 24);
		frame.getContentPane().add(lblNewLabel_1);
		
		inputTextField = new JTextField();
		inputTextField.setBounds(176, 31, 182, 20);
		frame.getContentPane().add(inputTextField);
		inputTextField.setColumns(10);
		
		outputTextField = new JTextField();
		outputTextField.setBounds(176, 66, 182, 20);
		frame.getContentPane().add(outputTextField);
		outputTextField.setColumns(10);
		
		JButton inputBrowse = new JButton("Odaberi");
		inputBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JFileChooser fc = new JFileChooser();
				int returnVal = fc.showDialog(null, "Odaberi");
				if (returnVal == JFileChooser.APPROVE_OPTION) {
				    File file = fc.getSelectedFile();
				    inputTextField.setText(file.getPath());
				}
			}
		});
		inputBrowse.setBounds(385, 29, 89, 23);
		frame.getContentPane().add(inputBrowse);
		
		JButton outputBrowse = new JButton("Odaberi");
		outputBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JFileChooser fc = new JFileChooser();
				int returnVal = fc.showDialog(null, "Odaberi");
				if (returnVal == JFileChooser.APPROVE_OPTION) {
				    File file = fc.getSelectedFile();
				    outputTextField.setText(file.getPath());
				} 
			}
		});
		outputBrowse.setBounds(385, 64, 89, 23);
		frame.getContentPane().add(outputBrowse);
		
		JButton checkButton = new JButton("Provjeri");
		checkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Must be cleared first because checkSolution treats an empty text area at the end
				// as "no errors found".
				textArea.setText(null);
				resetForAnotherCheck();
				// An IOException is only printed to the console, and readSolution still runs after
				// readInput fails.
				try {
					readInput();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					readSolution();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		checkButton.setBounds(190, 109, 89, 23);
		frame.getContentPane().add(checkButton);
		
		textArea = new JTextArea();
		textArea.setBounds(10, 149, 464, 101);
		frame.getContentPane().add(textArea);

	}
	
	private void readInput() throws IOException {
		FileInputStream fstream = new FileInputStream(inputTextField.getText());
		
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		
		String strLine;
		int numberOfLine = 0;
		// Counts down from a section's size, so size minus tempCounter yields indices 0, 1, ...;
		// on reaching zero it is reloaded with the size of the next section.
		int tempCounter = 0;
		int numberOfCustomer = 0;
		int numberOfDepot = 0;
		
		while ((strLine = br.readLine()) != null)   {
			
			Scanner s = new Scanner(strLine);
			if (strLine.length() > 0) {
				// Zero means "not read yet", so these fields must be zero on entry.
				// resetForAnotherCheck restores that before and after each check. A count of 0 in
				// the file would be overwritten by the next line.
				if (numberOfCustomers == 0) {
					numberOfCustomers = s.nextInt();
				}
				
				else if (numberOfDepots == 0) {
					numberOfDepots = s.nextInt();
					tempCounter = numberOfDepots;
				}
				
				//kreiranje svakog skladista
				else if ((numberOfLine > 2)
						&& (numberOfLine <= (2 + numberOfDepots))) {
					// Java evaluates arguments left to right, so the line's first integer becomes
					// the first coordinate.
					Depot d = new Depot(new Coordinate(s.nextInt(), s.nextInt()));
					d.setId(numberOfDepot);
					depots.add(d);
					numberOfDepot++;
				}
				
				// kreiranje svakog kupca
				else if ((numberOfLine > (3 + numberOfDepots))
						&& (numberOfLine <= (3 + numberOfDepots + numberOfCustomers))) {
					Customer c = new Customer(numberOfCustomer, new Coordinate(s.nextInt(), s.nextInt()));
					customers.put(numberOfCustomer,c);
					numberOfCustomer++;
				}

				else if (numberOfLine == (5 + numberOfDepots + numberOfCustomers) ) {
					vehicleCapacity = s.nextInt();
				}

				// postavljanje kapaciteta skladista
				else if ((numberOfLine > (6 + numberOfDepots + numberOfCustomers))
						&& (numberOfLine <= (6 + 2*numberOfDepots + numberOfCustomers))) {
					// With 2 depots tempCounter goes 2, 1, giving indices 0 and 1, then is
					// reloaded with numberOfCustomers for the demand section.
					Depot d = depots.get(numberOfDepots - tempCounter);
					d.setDepotCapacity(s.nextInt());
					tempCounter--;
					if (tempCounter == 0) {
						tempCounter = numberOfCustomers;
					}
				}

				// postavljanje kapaciteta kupca
				else if ((numberOfLine > (7 + 2*numberOfDepots + numberOfCustomers))
						&& (numberOfLine <= (7 + 2*numberOfDepots + 2*numberOfCustomers))) {
					Customer c = customers.get(numberOfCustomers - tempCounter);
					c.setDemandCapacity(s.nextInt());
					tempCounter--;
					if (tempCounter == 0) {
						tempCounter = numberOfDepots;
					}
				}

				// postavljanje troska skladista
				else if ((numberOfLine > (8 + 2*numberOfDepots + numberOfCustomers))
						&& (numberOfLine <= (8 + 3*numberOfDepots + 2*numberOfCustomers))) {
					Depot d = depots.get(numberOfDepots - tempCounter);
					d.setOpeningCost(s.nextInt());
					tempCounter--;
				}
				
				else if (openingCostVehicle == 0) {
					openingCostVehicle = s.nextInt();
				}
			}
			
		s.close();
		numberOfLine++;
			
		}
		br.close();
	}
	
	/**
	 * Format: the first non-empty line gives the route count N. Each of the next N non-empty lines
	 * starts with a token whose part before ':' is the depot index, followed by customer indices
	 * in visiting order. The next non-empty line holds the claimed total cost. Car ids count down,
	 * so the first route is car N and the last is car 1.
	 */
	private void readSolution() throws IOException {
		FileInputStream fstream = new FileInputStream(outputTextField.getText());
		
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		
		String strLine;
		int numberOfCars = -1;
		solutionCost = 0;
		
		while ((strLine = br.readLine()) != null)   {
			
			Scanner s = new Scanner(strLine);
			if (strLine.length() > 0) {
				
				if (numberOfCars == -1) {
					numberOfCars = s.nextInt();
				}	
				else if (numberOfCars > 0) {
					// Only the text before the first colon is parsed, so a token "1:" gives depot
					// 1.
					int depotId = Integer.parseInt(s.next().split(":")[0]);
					if (depotId >= depots.size()) {
						textArea.setText(textArea.getText() + "Rješenje nije valjano: skladište " + depotId + " ne postoji.\n");
						// Returning here skips checkSolution, so this is the only error reported.
						resetForAnotherCheck();
						s.close();
						br.close();
						return;
					}
					
					
					Depot currentDepot = depots.get(depotId);
					Car newCar = new Car(numberOfCars, vehicleCapacity, openingCostVehicle, currentDepot);
					
					while (s.hasNext()) {
						newCar.addServedCustomer(customers.get(s.nextInt()));
					}
					
					currentDepot.getListOfCars().add(newCar);
					
					numberOfCars--;
				}
				else if (numberOfCars == 0) {
					// numberOfCars stays 0, so any later non-empty line overwrites this value and
					// the last one wins; 1234.9 becomes 1234.
					solutionCost = (int)Double.parseDouble(s.next());
					System.out.println(solutionCost);
				}
				
				
				
			}
			
		s.close();
			
		}
		br.close();
		checkSolution();
		
	}
	
	
	/**
	 * Sums each depot's opening cost if it has at least one car, plus the vehicle opening cost per
	 * car. It adds getCost for each leg: depot to first customer, customer to customer, and last
	 * customer back to the depot. Capacity and cost problems only append messages, but a customer
	 * missing from the map when its leg is costed ends the check at once.
	 */
	private void checkSolution() {

		int cost = 0;
		
		for (Depot p : depots) { 
			
			// trošak odpreme skladišta
			if (p.getListOfCars().size() > 0) {
				cost += p.getOpeningCost();
			}
			
		    System.out.println("Broj auta po skladištu: " + p.getListOfCars().size());
		    int depotCapacity = 0;
		    
		    for (Car c : p.getListOfCars()) {
		    	
		    	int goodsDelivered = 0;
		    	
		    	//troci odpreme vozila
		    	cost += openingCostVehicle;
		    	
		    	// -1 means the car has not left the depot yet, so the first leg is costed from the
		    	// depot's coordinate.
		    	int previousCustomer = -1;
		    	
	    		for (int i : c.getServedCustomers()) {

	    			if (!customers.containsKey(i)) {
	    				textArea.setText(textArea.getText() + "Rješenje nije valjano: kupac već posjećen " + i + ".\n");
	    				resetForAnotherCheck();
	    				return;
	    			}
	    			
    				// Je li vozilo putovalo prvo iz skladišta do nekog korisnika
	    			if (previousCustomer == -1) { 
	        			cost += customers.get(i).getCost(p.getCoordinate());
	    			}
	        			
	    			else {
	    				cost += customers.get(i).getCost(customers.get(previousCustomer).getCoordinate());
	    			}
	    			
	    			goodsDelivered += customers.get(i).getDemandCapacity();
	    			depotCapacity += customers.get(i).getDemandCapacity();
	    			
	    			// Removal lags one step: the previous customer must stay in the map until the
	    			// leg from it to i is costed, since that needs its coordinate. Removing it
	    			// afterwards makes a later repeat fail the containsKey check above.
	    			if (customers.containsKey(previousCustomer)) {
		    			customers.remove(previousCustomer);
	    			}
	    			else if (previousCustomer != -1) {
	    				textArea.setText(textArea.getText() + "Rješenje nije valjano: kupac već posjećen " + previousCustomer + ".\n");
	    			}
	    			
	    			previousCustomer = i;
	    			
	    		}
	    		
	    		// dodajemo troska da se vratimo u skladiste 
	    		if (!customers.containsKey(previousCustomer) && previousCustomer != -1) {
    				textArea.setText(textArea.getText() + "Rješenje nije valjano: kupac već posjećen " + previousCustomer + ".\n");
    				resetForAnotherCheck();
    				return;
    			}
	    		// An empty route leaves previousCustomer at -1, adding no travel cost but still
	    		// paying the vehicle opening cost.
	    		if (previousCustomer != -1) {
	    			cost += customers.get(previousCustomer).getCost(p.getCoordinate());
	    		}
	    		
    			if (customers.containsKey(previousCustomer)) {
	    			customers.remove(previousCustomer);
    			}
    			else if (previousCustomer != -1){
    				textArea.setText(textArea.getText() + "Rješenje nije valjano: kupac već posjećen " + previousCustomer + ".\n");
    			}
		    		
		    	System.out.println("Teret robe po autu: " + goodsDelivered );

		    	
		    	// Example: demands 4 and 7 with capacity 10 give 11 > 10, so this car is reported,
		    	// and the depot total keeps accumulating.
		    	if (goodsDelivered > vehicleCapacity) {
		    		textArea.setText(textArea.getText() + "Rješenje nije valjano: prekoračen kapacitet vozila " + c.getCarId() + ".\n");
		    	}
		    }
		    
		    // depotCapacity sums demand over all of this depot's cars and is compared once, after
		    // the last car.
		    if (depotCapacity > p.getDepotCapacity()) {
		    	textArea.setText(textArea.getText() + "Rješenje nije valjano: prekoračen kapacitet skladišta " + p.getId() + ".\n");
		    }
		}
		
		
		System.out.println("Broj neposluzenih kupaca: " + customers.size());

		System.out.println("Ukupni trošak: " + cost);
		
		// Both are ints, so the claim passes only if its truncated value equals the recomputed sum
		// exactly.
		if (solutionCost != cost) {
			textArea.setText(textArea.getText() + "Rješenje nije valjano: ukupni trošak ne odgovara ->"
					+ " učitani trošak: " + solutionCost + " , pravi trošak: " + cost + ".\n");
		}
		
		
		// Customers still in the map were never visited by any route.
		if (customers.size() > 0) {
			textArea.setText(textArea.getText() + "Rješenje nije valjano: broj neposluženih kupaca: " + customers.size() + ".\n");
		}
		
		if (textArea.getText().isEmpty()) {
			textArea.setText("Rje\u0161enje je valjano!");
		}
		
		
		// Zeroes the static state so the next readInput starts from "not read yet".
		resetForAnotherCheck();
	
	}
	
	private void resetForAnotherCheck() {
		numberOfCustomers = 0;
		numberOfDepots = 0;
		vehicleCapacity = 0;
		openingCostVehicle = 0;
		customers = new HashMap<Integer,Customer>();
		depots = new ArrayList<Depot>();
		solutionCost = 0;
	}
}

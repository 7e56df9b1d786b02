/*
 * Builds small location-routing instances as text, writes each with a recorded solution into a
 * temporary folder, and runs Main there as a separate Java process, reading everything it prints.
 * The tests check the total Main prints for a given solution. They then parse the 1.txt that Main
 * writes and check it against the instance built here: customer coverage, vehicle loads, depot
 * capacity and depot ids.
 */
package hr.fer.ztel.hmo.hmoCLR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs Main as its own process, since its data is static and AntLeader sizes its matrix once per
 * JVM, in a folder that holds the instance and the recorded solution it reads.
 */
class MainTest {
    private static final int VEHICLE_CAPACITY = 10;
    private static final String[] DEPOTS = {"0 0", "30 0", "0 30", "30 30", "15 15"};

    @TempDir
    Path dir;

    @Test
    void consoleCheckPrintsRecomputedTotal() throws Exception {
        // Twenty customers of demand 5 and one depot per capacity; the record has two routes
        // (customers 0 and 1 from depot 0, customer 12 from depot 4) and claims cost 1, while the
        // last line must end with the recomputed 5229.
        int[] demands = new int[20];
        Arrays.fill(demands, 5);
        // 1000 + 1400 for the depots, 2 * 500 for the vehicles, legs 223 + 600 + 806 and 100 + 100.
        List<String> output = runMain(instance(new int[] {200, 200, 200, 200, 200}, demands), "2\n\n0:  0 1\n4:  12\n\n1\n");
        String total = output.get(output.size() - 1);
        // Matching only the ASCII prefix keeps the check independent of how the non-ASCII letter
        // after it was decoded.
        assertTrue(total.startsWith("Ukupni tro") && total.endsWith(": 5229"), output.toString());
    }

    @Test
    void solverWritesSolutionThatTheCheckerAccepts() throws Exception {
        int[] demands = new int[20];
        for (int i = 0; i < demands.length; i++) {
            // Demands cycle 3, 4, 5, 6, so customer 7 gets 3 + 7 % 4 = 6.
            demands[i] = 3 + i % 4;
        }
        String instance = instance(new int[] {200, 200, 200, 200, 200}, demands);
        runMain(instance, "1\n\n0:  0\n\n1\n");
        // Main's own solution is read back from 1.txt in the working folder.
        String written = Files.readString(dir.resolve("1.txt"));

        int[] visits = new int[demands.length];
        for (List<Integer> route : routes(written)) {
            int load = 0;
            // Element 0 of a route is its depot id, so the sublist skips it and counts only
            // customers.
            for (int customer : route.subList(1, route.size())) {
                visits[customer]++;
                load += demands[customer];
            }
            assertTrue(load <= VEHICLE_CAPACITY, written);
        }
        int[] once = new int[demands.length];
        Arrays.fill(once, 1);
        // Comparing as strings puts the whole visit array in the failure message; each customer
        // must appear exactly once over all routes.
        assertEquals(Arrays.toString(once), Arrays.toString(visits), written);

        // Trimming drops trailing blank lines and the split swallows spaces before each newline,
        // so the last element is the cost line; cutting it at the dot keeps the integer part, e.g.
        // 1234.56 gives 1234.
        String[] lines = written.trim().split("\\s*\n");
        String claimed = lines[lines.length - 1].split("\\.")[0];
        // The written solution is fed back as the record, overwriting record100.txt and
        // output.txt, so the second run's recomputed total must equal the integer part the solver
        // claimed.
        List<String> output = runMain(instance, written);
        assertTrue(output.get(output.size() - 1).endsWith(": " + claimed), claimed + " " + output);
    }

    @Test
    void solverOpensNoMoreVehiclesThanADepotHolds() throws Exception {
        // Every vehicle takes exactly two customers, so ten vehicles are needed and the depots
        // hold eleven.
        int[] depotCapacities = {25, 25, 25, 25, 35};
        int[] demands = new int[20];
        Arrays.fill(demands, 5);
        runMain(instance(depotCapacities, demands), "1\n\n0:  0\n\n1\n");
        String written = Files.readString(dir.resolve("1.txt"));

        int[] vehicles = new int[depotCapacities.length];
        for (List<Integer> route : routes(written)) {
            // Vehicles are counted per depot by the id that starts each route.
            vehicles[route.get(0)]++;
        }
        for (int depot = 0; depot < depotCapacities.length; depot++) {
            // Each vehicle counts its full capacity of 10 against its depot, so a depot of 25
            // takes two vehicles and the one of 35 takes three; three at depot 0 would give 30 >
            // 25 and fail.
            assertTrue(vehicles[depot] * VEHICLE_CAPACITY <= depotCapacities[depot], written);
        }
    }

    @Test
    void solverDrawsOnlyTheDepotsOfTheInstance() throws Exception {
        int[] demands = new int[20];
        Arrays.fill(demands, 5);
        // Only three depot lines and capacities are written, so a route starting at depot 3 or 4
        // would use a depot that is not in the instance.
        runMain(instance(new int[] {200, 200, 200}, demands), "1\n\n0:  0\n\n1\n");
        for (List<Integer> route : routes(Files.readString(dir.resolve("1.txt")))) {
            assertTrue(route.get(0) < 3, route.toString());
        }
    }

    /**
     * One depot per capacity, from the first of DEPOTS, with opening costs 1000, 1100 and so on;
     * customer i stands at (2 + 6 * (i % 5), 1 + 7 * (i / 5)), apart from every
     * depot and every other customer.
     */
    private static String instance(int[] depotCapacities, int[] demands) {
        // Blocks follow in this order, each ended by a blank line: customer count and depot count,
        // depot coordinates, customer coordinates, vehicle capacity, depot capacities, demands,
        // opening costs, and the vehicle cost 500.
        StringBuilder b = new StringBuilder(demands.length + "\n" + depotCapacities.length + "\n\n");
        for (int depot = 0; depot < depotCapacities.length; depot++) {
            b.append(DEPOTS[depot]).append('\n');
        }
        b.append('\n');
        for (int i = 0; i < demands.length; i++) {
            // Example: customer 7 is at (2 + 6 * 2, 1 + 7 * 1) = (14, 8).
            b.append(2 + 6 * (i % 5)).append(' ').append(1 + 7 * (i / 5)).append('\n');
        }
        b.append('\n').append(VEHICLE_CAPACITY).append("\n\n");
        for (int capacity : depotCapacities) {
            b.append(capacity).append('\n');
        }
        b.append('\n');
        for (int demand : demands) {
            b.append(demand).append('\n');
        }
        b.append('\n');
        for (int depot = 0; depot < depotCapacities.length; depot++) {
            b.append(1000 + 100 * depot).append('\n');
        }
        return b.append("\n500\n").toString();
    }

    /**
     * Each route of a solution file as its depot id followed by its customer ids.
     */
    private static List<List<Integer>> routes(String solution) {
        List<List<Integer>> routes = new ArrayList<List<Integer>>();
        for (String line : solution.split("\n")) {
            if (line.contains(":")) {
                List<Integer> route = new ArrayList<Integer>();
                // Turning the colon into a space makes the depot id the first number, e.g. "4:
                // 12" gives [4, 12].
                for (String id : line.replace(":", " ").trim().split("\\s+")) {
                    route.add(Integer.parseInt(id));
                }
                routes.add(route);
            }
        }
        return routes;
    }

    private List<String> runMain(String instance, String record) throws Exception {
        Files.writeString(dir.resolve("coord100-5-1.txt"), instance);
        Files.writeString(dir.resolve("record100.txt"), record);
        Path output = dir.resolve("output.txt");
        // Uses the running JVM's java binary and the test classpath, with the temporary folder as
        // working directory so relative paths in Main resolve to the two files written above.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "hr.fer.ztel.hmo.hmoCLR.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(output.toFile()).start();
        // A run longer than 60 seconds is killed rather than left to hang the test.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        // ISO-8859-1 maps every byte to one character, so output in any encoding reads without a
        // decoding error; error output is in the same file because the streams were merged.
        List<String> lines = Files.readAllLines(output, StandardCharsets.ISO_8859_1);
        // A nonzero exit fails the test, with everything printed as the message.
        assertEquals(0, process.exitValue(), lines.toString());
        return lines;
    }
}

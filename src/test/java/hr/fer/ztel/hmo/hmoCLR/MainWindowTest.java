/*
 * Opens the checker window through MainWindow.main and gathers its component tree once. For each
 * solution it fills the instance and solution paths into the two text fields, clicks "Provjeri"
 * and reads the text area. One window serves every check in turn, so the sequence also shows that
 * a result does not depend on the checks before it.
 */
package hr.fer.ztel.hmo.hmoCLR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the window that MainWindow.main opens; needs a display (xvfb-run).
 */
class MainWindowTest {
    // 3 customers, 2 depots, vehicle capacity 10, demands 6, 6 and 5; depot 1 holds 5.
    private static final String INSTANCE = "3\n2\n\n0 0\n10 0\n\n1 0\n2 0\n11 0\n\n10\n\n100\n5\n\n6\n6\n5\n\n100\n200\n\n50\n";

    @TempDir
    Path dir;

    /**
     * Every component of the visible frames in depth-first order, filled once by collect; check
     * relies on this order.
     */
    private final List<Component> components = new ArrayList<Component>();

    @Test
    void checksSolutionsOneAfterAnother() throws Exception {
        MainWindow.main(new String[0]);
        // An empty task passed to invokeAndWait returns only after the events queued before it
        // have run, so the window is built before the frames are searched.
        SwingUtilities.invokeAndWait(() -> { });
        for (Frame frame : Frame.getFrames()) {
            if (frame.isVisible()) {
                collect(frame);
            }
        }
        Path instance = Files.writeString(dir.resolve("instance.txt"), INSTANCE);

        // 1250 is 300 to open both depots, 150 for three vehicles at 50, and 800 for eight units
        // of route length at 100 each.
        assertEquals("Rje\u0161enje je valjano!", check(instance, "3\n\n0:  0\n0:  1\n1:  2\n\n1250.00\n"));

        // Route 0 1 loads 6 + 6 = 12 over capacity 10; the real cost 1000 is 300 + 100 for two
        // vehicles + 600 for six units of length (1 + 1 + 2 from depot 0, 1 + 1 to customer 2).
        String twoRules = check(instance, "2\n\n0:  0 1\n1:  2\n\n1234\n");
        assertTrue(twoRules.contains("prekora\u010den kapacitet vozila 2.\n"), twoRules);
        assertTrue(twoRules.contains("u\u010ditani tro\u0161ak: 1234 , pravi tro\u0161ak: 1000.\n"), twoRules);

        // Depot 1 holds 5 but serves customer 1 with demand 6, and customers 0 and 2 are in no
        // route.
        String depotAndUnserved = check(instance, "1\n\n1:  1\n\n1850\n");
        assertTrue(depotAndUnserved.contains("prekora\u010den kapacitet skladi\u0161ta 1.\n"), depotAndUnserved);
        assertTrue(depotAndUnserved.contains("broj neposlu\u017eenih kupaca: 2.\n"), depotAndUnserved);

        assertEquals("Rje\u0161enje nije valjano: skladi\u0161te 7 ne postoji.\n", check(instance, "1\n\n7:  0\n\n1\n"));
        assertEquals("Rje\u0161enje nije valjano: kupac ve\u0107 posje\u0107en 0.\n", check(instance, "2\n\n0:  0\n0:  0\n\n1\n"));

        // A solution file that can't be read leaves nothing behind for the next check.
        check(instance, dir.resolve("missing.txt"));
        assertEquals("Rje\u0161enje je valjano!", check(instance, "3\n\n0:  0\n0:  1\n1:  2\n\n1250.00\n"));
    }

    private String check(Path instance, String solution) throws Exception {
        return check(instance, Files.writeString(dir.resolve("solution.txt"), solution));
    }

    private String check(Path instance, Path solutionFile) throws Exception {
        // A one-element array carries the text out of the lambda, which can only read effectively
        // final locals.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = new ArrayList<JTextField>();
            for (Component c : components) {
                if (c instanceof JTextField) {
                    fields.add((JTextField) c);
                } else if (c instanceof JButton && ((JButton) c).getText().equals("Provjeri")) {
                    fields.get(0).setText(instance.toString());
                    fields.get(1).setText(solutionFile.toString());
                    ((JButton) c).doClick();
                } else if (c instanceof JTextArea) {
                    text[0] = ((JTextArea) c).getText();
                }
            }
        });
        return text[0];
    }

    private void collect(Container container) {
        for (Component c : container.getComponents()) {
            components.add(c);
            if (c instanceof Container) {
                collect((Container) c);
            }
        }
    }
}

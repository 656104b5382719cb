// Stand-in for the game client that the launcher's Play button starts: it only opens a small
// window listing the JVM arguments it was started with.
package net.runelite.client;

import java.lang.management.ManagementFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class RuneLite {
    public static void main(String[] args) {
        String arguments = String.join("\n", ManagementFactory.getRuntimeMXBean().getInputArguments());
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Game client stand-in");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new JScrollPane(new JTextArea("JVM arguments:\n" + arguments, 12, 50)));
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}

/*
 * Runs a Sammon mapping of eight hard-coded 8-value points into two dimensions, then prints the
 * mapped points. It also writes output.html, which draws each point as a red 10px square on a
 * 100x100 grid with blue axis cells. The same centroid list feeds the console print, the grid and
 * the closing coordinate list. The rendering reads components 0 and 1 of each centroid, so it
 * relies on N being at least 2.
 */
package task;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import org.obvetia.data.Instance;
import org.obvetia.data.InstanceFactory;
import org.obvetia.data.Instances;
import org.obvetia.model.unsupervised.sammon.SammonAlgorithm;
import org.obvetia.model.unsupervised.sammon.SammonModel;
import org.obvetia.model.unsupervised.sammon.SammonSettings;
import org.obvetia.util.matrix.DoubleMatrix1D;

public class BuildModelSammon {

    public static final String TRAINING_SET_VECTORS = "temp/train-instances";
    public static final SammonSettings settings = new SammonSettings();
    public static final SammonAlgorithm algorithm = new SammonAlgorithm();


    public static void main(String[] argv) throws Exception {
        // Each of the 8 rows becomes one instance with 8 attribute values.
        double[][] sammon = {
                {0.6, 2, 2, 2, 7, 0, 5, 8},
                {2, 0, 5, 4, 9, 2, 7, 0},
                {2, 2.3, 0, 2, 5, 8, 3, 6},
                {2, 4, 2, 9, 5, 8, 3, 6},
                {7, 9, 4, 5, 1.1, 3, 2, 3},
                {0, 3.2, 8, 8, 3, 1, 5, 2},
                {5, 7, 3, 3, 2, 5, 0, 3},
                {8, 5, 6, 6, 3, 2, 3, .5}
        };
        Instances instances = new Instances(sammon.length);
        for (int i = 0; i < sammon.length; i++) {
            // The instance is added first and filled afterwards. Its size comes from the row
            // length, so j covers every value in the row.
            Instance instance = InstanceFactory.sparseInstance(sammon[i].length);
            instances.add(instance);
            for (int j = 0; j < instance.size(); j++) {
                instance.set(j, sammon[i][j]);
            }
        }

        // N is the number of output dimensions. The HTML grid below reads exactly two coordinates
        // per point.
        settings.setN(2);
        settings.setMaxNumberOfCycles(500);
        settings.setMagicFactor(.4);

        SammonModel model = algorithm.build(instances, settings);

        System.out.println("");
        System.out.println("***SAMMON POINTS (CENTROIDS) FINAL***");
        List<DoubleMatrix1D> list = model.getCentroids();
        for (int i = 0; i < list.size(); i++) {
            System.out.print((i + 1) + ". ");
            DoubleMatrix1D centroid = list.get(i);
            System.out.print("[");
            for (int j = 0; j < centroid.size(); j++) {
                if (j > 0)
                    System.out.print(", ");
                System.out.print(centroid.get(j));
            }
            System.out.println("]");
        }
        System.out.println("");

        try {
            Writer fos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("output.html")));
            fos.write("<html >\n\t<head>\n" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"styles.css\"/>" +
                    "\t</head>\n\t<body> ");
            fos.write("<div style=\"align:center;\">");

            // The grid has 2*maxY rows and 2*maxX columns. Row r stands for y = maxY - r (50 down
            // to -49), and column c stands for x = c - maxX (-50 up to 49). Points outside that
            // range are listed at the end but never drawn.
            int maxX = 50;
            int maxY = 50;

            for (int r = 0; r < maxY * 2; r++) {
                // Only the first cell of each row carries "clear: left;", because s is emptied
                // after every cell.
                String s = "clear: left;";
                for (int c = 0; c < maxX * 2; c++) {
                    boolean found = false;
                    // Row maxY is the y = 0 line and column maxX is the x = 0 line.
                    boolean axis = r == maxY || c == maxX;

                    double x = 0;
                    double y = 0;

                    // Coordinates are rounded before matching. For example, (3.4, -2.6) becomes
                    // (3, -3), which is drawn at c = 53 and r = 53. The loop stops at the first
                    // matching centroid, so only one point is drawn per cell.
                    for (int i = 0; i < list.size() && !found; i++) {
                        DoubleMatrix1D centroid = list.get(i);
                        x = centroid.get(0);
                        y = centroid.get(1);
                        found = maxY - r == Math.round(y) && -maxX + c == Math.round(x);
                    }

                    if (axis || found) {
                        if (found) {
                            // When found is true, x and y still hold the matching centroid's
                            // unrounded coordinates, and these become the link fragment.
                            fos.write("<a href=\"#" + x + "," + y + "\">");
                        }
                        // Each cell is placed absolutely at 10px per grid step, so r = 53 and c =
                        // 53 land at 530px from the top and left.
                        fos.write("<div style=\"position:absolute; margin-left:"
                                + (c * 10) + "px;" +
                                "margin-top:" + (r * 10) + "px;" +
                                s + "width: 10px;height: 10px;");

                        if (r == maxY) {
                            fos.write("border-left:1px solid blue;");
                        }

                        if (c == maxX) {
                            fos.write("border-bottom:1px solid blue;");
                        }

                        if (found) {
                            fos.write("background: red;");
                        } else {
                            fos.write("background: black;");
                        }

                        fos.write("\">");
                        fos.write("</div>");
                        if (found) {
                            fos.write("</a>");
                        }
                    }
                    s = "";
                }
                // The writer is flushed once per grid row rather than once per cell.
                fos.flush();
            }
            fos.write("</div>");
            // Every mapped point is listed here with full precision, including any that fell
            // outside the drawn grid.
            for (int i = 0; i < list.size(); i++) {
                DoubleMatrix1D centroid = list.get(i);
                double x = centroid.get(0);
                double y = centroid.get(1);
                fos.write("" + x + ", " + y + "</br>");
            }
            fos.write("\t</body>\n</html>");
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

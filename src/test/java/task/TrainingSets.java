package task;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Makes XML training sets of made-up words: topics, each split into subtopics with words of their
 * own, and runs the programs in a child JVM whose working folder holds their input.
 */
public class TrainingSets {

    static String word(Random random) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < 3; i++)
            word.append("bcdfghjklmnpstvz".charAt(random.nextInt(16))).append("aeiou".charAt(random.nextInt(5)));
        return word.toString();
    }

    static List<String> words(Random random, int n) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < n; i++)
            words.add(word(random));
        return words;
    }

    /**
     * perSubtopic documents for each subtopic of each topic, in turn, so that any prefix of the
     * set holds every subtopic; a document draws its words half from its topic, half from its
     * subtopic. The category is "t" and the topic number.
     */
    public static String dataset(int topics, int subtopics, int perSubtopic, int length) {
        Random random = new Random(3);
        List<List<String>> topicWords = new ArrayList<List<String>>();
        List<List<String>> subtopicWords = new ArrayList<List<String>>();
        for (int t = 0; t < topics; t++) {
            topicWords.add(words(random, 10));
            for (int s = 0; s < subtopics; s++)
                subtopicWords.add(words(random, 10));
        }
        StringBuilder xml = new StringBuilder("<dataset>\n");
        int id = 0;
        for (int k = 0; k < perSubtopic; k++)
            for (int t = 0; t < topics; t++)
                for (int s = 0; s < subtopics; s++) {
                    StringBuilder text = new StringBuilder();
                    for (int w = 0; w < length; w++) {
                        List<String> from = random.nextBoolean() ? topicWords.get(t) : subtopicWords.get(t * subtopics + s);
                        text.append(from.get(random.nextInt(from.size()))).append(w == 2 ? "</title><body>" : " ");
                    }
                    xml.append("<document id=\"d").append(id++).append("\"><category>t").append(t)
                        .append("</category><title>").append(text).append("</body></document>\n");
                }
        return xml.append("</dataset>\n").toString();
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void copy(File dir, String from, String... to) throws IOException {
        for (String name : to) {
            File target = new File(dir, name);
            target.getParentFile().mkdirs();
            Files.copy(new File(dir, from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Runs the program's main in a child JVM started in dir and returns what it printed; fails
     * unless it ends normally.
     */
    public static String run(File dir, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Xss64m");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass);
        for (String arg : args)
            command.add(arg);
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}

package tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvetia.analysis.tagging.TaggedWord;
import org.obvetia.analysis.wordnet.DictionaryFactory;
import org.obvetia.analysis.wordnet.IndexWord;
import org.obvetia.analysis.wordnet.POS;
import org.obvetia.analysis.wordnet.Pointer;
import org.obvetia.analysis.wordnet.PointerType;
import org.obvetia.analysis.wordnet.Synset;
import org.obvetia.analysis.wordnet.WordSense;

import task.TrainingSets;

/**
 * The two dictionary tools run through their mains on files made here, and their jars loaded
 * by the library's factories.
 */
public class DictionaryToolsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static List<String> strings(Iterable<?> items) {
        List<String> strings = new ArrayList<String>();
        for (Object item : items)
            strings.add(item.toString());
        return strings;
    }

    @Test
    public void taggedDictionaryLooksUpHomographsAndForms() throws Exception {
        File dir = folder.newFolder("tagging");
        // read by the encoding it declares
        Files.write(new File(dir, "dictionary_sk.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-2\"?>\n<dictionary>\n"
            + "<word><form tag=\"SSms1\">pes</form><form tag=\"SSmp1\">psy</form><form tag=\"SSms2\">psa</form></word>\n"
            + "<word><form tag=\"VIe+\">psy</form><form tag=\"VIe-\">nepsy</form></word>\n"
            + "<word><form tag=\"SSfs1\">mačka</form><form tag=\"SSfp1\">mačky</form></word>\n</dictionary>\n").getBytes("ISO-8859-2"));
        assertTrue(TrainingSets.run(dir, "tools.TaggedDictionaryParser").contains("3 words (7 forms)"));

        org.obvetia.analysis.tagging.Dictionary dictionary =
            org.obvetia.analysis.tagging.DictionaryFactory.createDictionary(new File(dir, "dictionary_sk.jar").getPath());
        TaggedWord[] psy = dictionary.lookupForms("psy");
        assertEquals(2, psy.length);
        assertEquals("psy", psy[0].toString());
        assertEquals("SSmp1", psy[0].getTag());
        assertEquals("pes", psy[0].getLemma());
        assertEquals("psy", psy[1].getLemma());
        assertEquals(List.of("pes", "psy", "psa"), strings(psy[0].getAllForms()));
        assertEquals("psa", psy[0].getForm("SSms2").toString());
        assertNull(psy[1].getForm("SSms2"));
        assertEquals(List.of("nepsy"), strings(List.of(psy[1].getForm(Pattern.compile("VIe-")))));

        TaggedWord[] verbs = dictionary.lookupForms("psy", Pattern.compile("V.*"));
        assertEquals(1, verbs.length);
        assertEquals("VIe+", verbs[0].getTag());
        assertEquals(0, dictionary.lookupForms("psy", Pattern.compile("V")).length);
        assertEquals("mačka", dictionary.lookupForm("mačky", "SSfs1").toString());
        assertNull(dictionary.lookupForm("mačky", "XX"));
        assertEquals(0, dictionary.lookupForms("mačiatko").length);
    }

    static final String WORDNET = "C:/Program Files/WordNet/2.0/dict/";

    static File wordnet() throws Exception {
        File dir = new File(folder.getRoot(), "wordnet");
        if (new File(dir, "wordnet-2-0.jar").exists())
            return dir;
        write(dir, "noun.dat", "  1 header line\n"
            + "00001000 05 n 01 tooth 0 001 @ 00002000 n 0000 | hard bony appendage\n"
            + "00002000 05 n 01 structure 0 001 ~ 00001000 n 0000 | a thing constructed\n");
        write(dir, "verb.dat", "00010000 29 v 01 run 0 001 @ 00011000 v 0000 01 + 02 00 | move fast\n"
            + "00011000 38 v 01 move 0 001 ~ 00010000 v 0000 01 + 01 00 | change position\n");
        write(dir, "adj.dat", "00003000 00 a 01 dental 0 001 \\ 00001000 n 0101 | of teeth\n"
            + "00004000 00 a 01 quick 0 001 ! 00005000 a 0101 | moving fast\n"
            + "00005000 00 a 01 slow 0 001 ! 00004000 a 0101 | not quick\n"
            + "00006000 00 s 01 speedy 0 001 & 00004000 a 0000 | very quick\n");
        write(dir, "adv.dat", "00007000 02 r 01 quickly 0 001 \\ 00004000 a 0101 | with speed\n");
        write(dir, "noun.idx", "structure n 1 1 ~ 1 0 00002000\ntooth n 1 1 @ 1 0 00001000\n");
        write(dir, "verb.idx", "move v 1 1 ~ 1 0 00011000\nrun v 1 1 @ 1 0 00010000\n");
        write(dir, "adj.idx", "dental a 1 1 \\ 1 0 00003000\nquick a 1 1 ! 1 0 00004000\n"
            + "slow a 1 1 ! 1 0 00005000\nspeedy a 1 1 & 1 0 00006000\n");
        write(dir, "adv.idx", "quickly r 1 1 \\ 1 0 00007000\n");
        write(dir, "sense.idx", "dental%3:01:00:: 00003000 1 0\nquickly%4:02:00:: 00007000 1 0\n"
            + "speedy%5:00:00:quick:00 00006000 1 0\ntooth%1:05:00:: 00001000 1 0\n");
        TrainingSets.run(dir, "tools.Wordnet_2_0_Parser");
        return dir;
    }

    static void write(File dir, String name, String text) throws Exception {
        TrainingSets.write(new File(dir, WORDNET + name), text);
    }

    static org.obvetia.analysis.wordnet.Dictionary load(int flags) throws Exception {
        return DictionaryFactory.createDictionary(new File(wordnet(), "wordnet-2-0.jar").getPath(), flags);
    }

    static Pointer only(List<Pointer> pointers) {
        assertEquals(1, pointers.size());
        return pointers.get(0);
    }

    @Test
    public void wordnetPointersReachTheirTargets() throws Exception {
        org.obvetia.analysis.wordnet.Dictionary dictionary =
            DictionaryFactory.createDictionary(new File(wordnet(), "wordnet-2-0.jar").getPath());
        assertEquals(9, dictionary.getSynsetCount());
        assertEquals(9, dictionary.getIndexWordCount());

        IndexWord tooth = dictionary.lookupIndexWord(POS.NOUN, "tooth");
        Synset toothSynset = tooth.getSense(0).getSynset();
        assertEquals("hard bony appendage", toothSynset.getGloss());
        Pointer hypernym = only(toothSynset.getPointers());
        assertSame(PointerType.HYPERNYM, hypernym.getType());
        assertSame(dictionary.lookupIndexWord(POS.NOUN, "structure").getSense(0).getSynset(), hypernym.getTarget());

        Pointer pertainym = only(dictionary.lookupIndexWord(POS.ADJECTIVE, "dental").getSense(0).getPointers());
        assertSame(PointerType.PERTAINYM, pertainym.getType());
        assertSame(tooth.getSense(0), pertainym.getTarget());

        WordSense quick = dictionary.lookupIndexWord(POS.ADJECTIVE, "quick").getSense(0);
        Pointer derived = only(dictionary.lookupIndexWord(POS.ADVERB, "quickly").getSense(0).getPointers());
        assertSame(PointerType.DERIVED_FROM_ADJECTIVE, derived.getType());
        assertSame(quick, derived.getTarget());

        assertSame(dictionary.lookupIndexWord(POS.ADJECTIVE, "slow").getSense(0),
            only(quick.getPointers(PointerType.ANTONYM)).getTarget());
        assertSame(PointerType.SIMILAR_TO,
            only(dictionary.lookupIndexWord(POS.ADJECTIVE, "speedy").getSense(0).getSynset().getPointers()).getType());
        assertEquals(1, dictionary.lookupAllIndexWords("run").length);
    }

    @Test
    public void wordnetFlagsChooseWhatIsRead() throws Exception {
        org.obvetia.analysis.wordnet.Dictionary synsets = load(DictionaryFactory.SYNSETS);
        assertEquals(9, synsets.getSynsetCount());
        assertEquals(-1, synsets.getIndexWordCount());
        assertEquals(-1, synsets.getSynset(0).getPointerCount());

        org.obvetia.analysis.wordnet.Dictionary words = load(DictionaryFactory.WORDS);
        assertEquals(-1, words.getSynsetCount());
        assertEquals("tooth", words.lookupIndexWord(POS.NOUN, "tooth").getLemma());

        // lexical pointers bring the words and synsets they point between
        org.obvetia.analysis.wordnet.Dictionary lexical = load(DictionaryFactory.LEXICAL_POINTERS);
        assertEquals(9, lexical.getSynsetCount());
        assertEquals(1, lexical.lookupIndexWord(POS.ADVERB, "quickly").getSense(0).getPointerCount());
    }

    @Test
    public void senseMapGivesEachSenseItsSynsetIndex() throws Exception {
        List<String> lines = java.nio.file.Files.readAllLines(new File(wordnet(), "sense-2-0.map").toPath());
        assertArrayEquals(new String[] {"dental%3:01:00:: 4", "quickly%4:02:00:: 8",
            "speedy%5:00:00:quick:00 7", "tooth%1:05:00:: 0"}, lines.toArray());
    }
}

/*
 * Builds training attributes in two passes and saves the results under temp. The first pass runs
 * the XML documents through the analyzer chain and the indexer, which fills the terms dictionary
 * while the trainStats chain writes instances to a temporary file. The second pass reads that file
 * back through TFIDFFilter and then the term selection filter, which writes the kept data to a
 * vectors file and counts it in selectedStats. The reduced statistics and dictionary are then
 * serialized and summarized.
 */
package task;

import java.io.File;

import org.obvetia.analysis.tokens.PorterStemmer;
import org.obvetia.analysis.tokens.SimpleTokenizer;
import org.obvetia.analysis.tokens.StopFilter;
import org.obvetia.data.processing.InstanceInputStream;
import org.obvetia.data.processing.InstanceOutputStream;
import org.obvetia.data.processing.Statistics;
import org.obvetia.data.processing.TFIDFFilter;
import org.obvetia.data.processing.TermSelectionFilter;
import org.obvetia.data.termselection.BestScoreSelection;
import org.obvetia.data.termselection.TermFrequencyEvaluator;
import org.obvetia.document.processing.DocumentAnalyzer;
import org.obvetia.document.processing.DocumentIndexer;
import org.obvetia.document.xml.XMLDocumentIndexer;
import org.obvetia.process.TextProcess;
import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;

/**
 * Slúži na vytvorenie atribútov z trénovacich dát inštancii a ich uloženie do repozitára
 */
public class IndexTrainingSet {
	
	/**
	 * Passed to TFIDFFilter and also placed in the vectors file name.
	 */
	static final String TFIDF_SCHEME = "ntc";
	
	// súbor s trénovacími dátami v XML formáte
	static final String TRAINING_SET_FILE = "data/test.xml";
	
	// trénovacia kolekcia
	static final String tSet = "Reuters";
	
	// spodný prah výskytu termu
	static final int minTRESHOLD = 10;
	
	// horná prah výskytu termu
	static final int maxTRESHOLD = 100;
	
	/**
	 * Vytvorenie textového analyzátora s požadovanou konfiguráciou
	 * @return textový analyzátor
	 */
	static TextProcess createTextAnalyzer() {
		return new SimpleTokenizer(new StopFilter(new PorterStemmer()));
	}
	
	public static void main(String[] argv) throws Exception {
		// vytvorenie adresára "temp"
		if(!(new File("temp")).exists())
			new File("temp").mkdir();
		
		// Carries the first-pass instances over to the second pass; deleteOnExit removes it when
		// the JVM exits.
		File tmp = File.createTempFile("tmp", null);
		tmp.deleteOnExit();
		
		IndexedSet<String> terms = new HashIndexedSet<String>();
		Statistics trainStats = new Statistics(
			new Utils.ProgressLogger(new InstanceOutputStream(tmp)));
		
		XMLDocumentIndexer indexer = new XMLDocumentIndexer(
			new DocumentAnalyzer(createTextAnalyzer(), 
				new DocumentIndexer(terms, new HashIndexedSet<String>(), trainStats)));
		
		System.out.println("indexing training set:");
		indexer.indexFile(TRAINING_SET_FILE);
		// Closing the indexer ends the first pass before tmp is opened for reading below.
		indexer.close();
		
		TermFrequencyEvaluator termEval = 
			new TermFrequencyEvaluator(trainStats);
		BestScoreSelection termSelection = new BestScoreSelection(termEval);
		termSelection.setMinThreshold(minTRESHOLD);
		termSelection.setMaxThreshold(maxTRESHOLD);
		// With the constants above this path is temp/train-Reuters-ntc-mintsh10-maxtsh100-vectors.
		Statistics selectedStats = new Statistics(
			new InstanceOutputStream("temp/train-" + tSet + "-" + TFIDF_SCHEME
				+ "-mintsh" + minTRESHOLD + "-maxtsh" + maxTRESHOLD + "-vectors"));
		TermSelectionFilter selection = new TermSelectionFilter(termSelection, selectedStats);
		
		System.out.println("'" + TFIDF_SCHEME + "' term weighting scheme:");
		// Transformacia inštancií
		(new InstanceInputStream(tmp)).processAll(
			new TFIDFFilter(TFIDF_SCHEME, trainStats, new Utils.ProgressLogger(selection)));
		// From here terms holds what the selection filter returns and trainStats holds
		// selectedStats, so the files saved below describe the data after selection.
		terms = selection.doProcess(terms);
		trainStats = selectedStats;
		
		// Uloženie výsledkov spracovania
		Utils.writeObject(trainStats, "temp/train-statistics-" + tSet + "-mintsh" + minTRESHOLD 
				+ "-maxtsh" + maxTRESHOLD);
		Utils.writeObject(terms,"temp/term-dictionary-" + tSet + "-mintsh" + minTRESHOLD 
				+ "-maxtsh" + maxTRESHOLD);
		Utils.printTermStats(trainStats, terms, "temp/term-train-stats.txt");
		
		// These counts come from selectedStats, not from the first pass.
		System.out.println("terms: " + trainStats.numOfTerms());
		System.out.println("training documents: " + trainStats.numOfInstances());
	}
}

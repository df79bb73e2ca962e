/*
 * Reads a WordNet 2.0 dict directory and rewrites it as binary entries in a jar, and, when
 * GENERATE_MAP_FILE is set, a text map from sense keys to synset indices. parse() first loads each
 * part-of-speech data file into a Synset array ordered by offset, numbering the synsets with one
 * running index across all files. It then loads the matching index file and resolves each lemma's
 * offsets to those Synset objects by binary search. write() then walks the same static arrays in
 * the same order to emit synset records, word records, synset-to-synset pointers and word-to-word
 * pointers, so the records in each entry line up with the others. Every cross reference in the
 * output is a global synset index plus, for words, a position within the synset.
 */
package tools;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.obvetia.util.StreamEncoder;

/**
 * Parser for WordNet 2.0
 * Encodes a WordNet database into a jar of binary dictionary entries
 */
public class Wordnet_2_0_Parser {

	/**
	 * Generate sense -> synset[index] mapping 
	 */
	private static final boolean GENERATE_MAP_FILE = true;
	
	/**
	 * Directory of the WordNet dict files; every input path is this string followed by a file
	 * name.
	 */
	private static final String dictionary = "C:/Program Files/WordNet/2.0/dict/";

	/**
	 * Each code's position here is the byte written for it by valueOfPOS, so n is 0, v is 1, a is
	 * 2, s is 3 and r is 4.
	 */
	private static final String [] POS = {
        "n","v","a","s","r"
	};
	
	/**
	 * Base names of the .dat, .idx and .exc files; the position of a name is the pos index used
	 * for the words and synsets arrays.
	 */
	private static final String [] POS_FILES = {
		"noun","verb","adj","adv"
	};
	
	/**
	 * Entry names for the exception files, in step with POS_FILES.
	 */
	private static final String [] EXCEPTION_ENTRIES = {
		"n","v","a","r"
	};
		
	private static final String MAP_FILE = "sense-2-0.map";
	private static final String DICTIONARY_FILE = "wordnet-2-0.jar";
	private static final String DICTIONARY_ENTRY = "/org/obvetia/analysis/wordnet/dictionary/en";
	
	/**
	 * Map valid POS constants to data file indices
	 */
	private static int [] POS_FILE_INDEXES = {
			0, 1, 2, 2, 3
	};
		
	/**
	 * Parsed words and synsets, per POS file
	 */
	private static Word [][] words = new Word [POS_FILES.length][];
	/**
	 * Filled by parsePOSData in file order; resolveSynset binary-searches these arrays, so they
	 * must stay in ascending offset order.
	 */
	private static Synset [][] synsets = new Synset [POS_FILES.length][];

	/**
	 * Each line of the index files has the following format:
	 * lemma  pos  synset_cnt  p_cnt  [ptr_symbol...]  sense_cnt  tagsense_cnt   synset_offset  [synset_offset...]
	 * Fields are:
	 * 
	 * lemma               lower case ASCII text of word or collocation.
	 * pos                 part of speech– n noun, v verb, a adjective,  s adjective satellite, r adverb.
	 * synset_cnt          number of synsets the lemma is in.
	 * p_cnt               number of different pointers the word has in all synsets containing it.
	 * ptr_symbol          a space separated list of p_cnt different types of pointers that word has
	 *                     in all the synsets containing it.
	 * sense_cnt           skipped.
	 * tagsense_cnt        number of senses of this word that are tagged.
	 * synset_offset       offset of a synset containing the lemma.
	 */
	private static class Word {
		String lemma;
		String pos;
		String [] ptr_symbols;
		int tagsense_cnt;
		/**
		 * Resolved synsets in the order the index line lists their offsets.
		 */
		Synset [] synsets;
 	}
	
	/**
	 * Synset
	 * synset_offset  lex_filenum  ss_type  w_cnt   word  lex_id   [word   lex_id...]   <p_cnt>   [ptr...]   [frames...]
	 * | gloss 
	 *
	 */
	private static class Synset implements Comparable {
		/**
		 * Running index across all data files in parse order; this is the number written wherever
		 * the output refers to a synset.
		 */
		int index;
		long synset_offset;
		int lex_filenum;
		String ss_type;
		SynsetWord [] words;
		SynsetPointer [] ptrs;		
		VerbFrame [] frames;
		String gloss;

		public boolean equals(Object o) {
			return compareTo(o) == 0;
		}
		
		public int compareTo(Object o) {
			Synset s = (Synset)o;
			return synset_offset == s.synset_offset ? 0 :
				synset_offset < s.synset_offset ? -1 : 1;
		}
	}

	/**
	 * A word form as it appears in a synset line, which may carry an adjective marker such as
	 * "(a)".
	 */
	private static class SynsetWord {
		String word;
		int lex_id;
	}
	
	/**
	 * pointer_symbol  synset_offset  pos  source/target
	 */
	private static class SynsetPointer {
		String pointer_symbol;
		long synset_offset;
		String pos;
		int source;
		int target;
	}

	/**
	 * One verb frame: f_num is the frame number and w_num is the word it applies to, where 0 means
	 * every word in the synset.
	 */
	private static class VerbFrame {
		int f_num;
		int w_num;
	}	
	
	private static Synset parseSynset(String line,int pos,int index) {
		Synset synset = new Synset();
		StringTokenizer tokenizer = new StringTokenizer(line);
		synset.index = index;
		synset.synset_offset = Long.parseLong(tokenizer.nextToken());
		synset.lex_filenum = Integer.parseInt(tokenizer.nextToken());
		synset.ss_type = tokenizer.nextToken();
		//Parse synset words
		synset.words = new SynsetWord [Integer.parseInt(tokenizer.nextToken(),16)];
		for (int i = 0 ; i < synset.words.length ; i++) {
			synset.words[i] = new SynsetWord();
			synset.words[i].word = tokenizer.nextToken();
			synset.words[i].lex_id = Integer.parseInt(tokenizer.nextToken(),16);
		}
		//Parse pointers
		synset.ptrs = new SynsetPointer [Integer.parseInt(tokenizer.nextToken())];
		for (int i = 0 ; i < synset.ptrs.length ; i++) {
			synset.ptrs[i] = new SynsetPointer();
			synset.ptrs[i].pointer_symbol = tokenizer.nextToken();
			synset.ptrs[i].synset_offset = Long.parseLong(tokenizer.nextToken());
			synset.ptrs[i].pos = tokenizer.nextToken();
			String source_target = tokenizer.nextToken();
			// The four hex digits hold the source word in the first two and the target word in the
			// last two; for example "0102" gives source 1 and target 2, and "0000" marks a pointer
			// between whole synsets.
			synset.ptrs[i].source = Integer.parseInt(source_target.substring(0,2),16);
			synset.ptrs[i].target = Integer.parseInt(source_target.substring(2,4),16);		
		}
		//Parse verb frames if any
		if (pos == 1) {
			synset.frames = new VerbFrame [Integer.parseInt(tokenizer.nextToken())];
			for (int i = 0 ; i < synset.frames.length ; i++) {
				synset.frames[i] = new VerbFrame();
				// Skips the "+" token that comes before each frame.
				tokenizer.nextToken();
				synset.frames[i].f_num = Integer.parseInt(tokenizer.nextToken());
				synset.frames[i].w_num = Integer.parseInt(tokenizer.nextToken(),16);
			}
		}
		//Parse gloss
		synset.gloss = line.substring(line.lastIndexOf("| ") + 2,line.length()).trim();
		return synset;
	}
	
	private static void parse() throws IOException {
		System.out.println("parsing");
		//Parse all synsets
		int indexOffset = 0;
		// indexOffset is carried from one file to the next so the synset indices keep counting up.
		// Each index file is parsed only after its own data file because parseWord resolves
		// offsets against synsets[pos].
		for (int i = 0 ; i < POS_FILES.length ; i++) {
			indexOffset = parsePOSData(dictionary,i,indexOffset);
			parsePOSIndex(dictionary,i);
		}
	}
	
	private static void write() throws IOException {
		System.out.println("writing");
		//Write output file
		JarOutputStream jar = new JarOutputStream(
				new BufferedOutputStream(new FileOutputStream(
						DICTIONARY_FILE),4096));
		// The DataOutput wraps the jar stream, so each write lands in whichever entry is currently
		// open; the entry order here is the order a reader meets them.
		DataOutput out = new DataOutputStream(jar);				
		jar.putNextEntry(new JarEntry(DICTIONARY_ENTRY + "/synsets"));
		writeSynsets(out);
		jar.closeEntry();
		jar.putNextEntry(new JarEntry(DICTIONARY_ENTRY + "/words"));
		writeWords(out);
		jar.closeEntry();
		jar.putNextEntry(new JarEntry(DICTIONARY_ENTRY + "/pointers.sem"));
		writeSemanticPointers(out);
		jar.closeEntry();
		jar.putNextEntry(new JarEntry(DICTIONARY_ENTRY + "/pointers.lex"));
		writeLexicalPointers(out);
		jar.closeEntry();		
		jar.close();
		// Runs after the jar is closed and needs only the synsets still held in memory.
		if (GENERATE_MAP_FILE)
			writeSenseMap();
	}
	
	/**
	 * Copies each .exc file byte by byte into an entry named by EXCEPTION_ENTRIES at the same
	 * position.
	 */
	private static void writeExceptions(JarOutputStream jar) throws IOException {
		System.out.print("writing exceptions");
		for (int i = 0 ; i < POS_FILES.length ; i++) {
			jar.putNextEntry(new JarEntry(EXCEPTION_ENTRIES[i] + ".exc"));
			InputStream in = new FileInputStream(dictionary + POS_FILES[i] + ".exc");
			int b;
			while ((b = in.read()) != -1)
				jar.write(b);
			in.close();			
			jar.closeEntry();
			System.out.print('.');
		}
		System.out.println("done");
	}
	
	private static int parsePOSData(String dictionary,int pos,int indexOffset)
	throws IOException {
		LinkedList list = new LinkedList();
		BufferedReader in = new BufferedReader(new FileReader(dictionary +
				POS_FILES[pos] + ".dat"));
		String line = null;
		while ((line = in.readLine()) != null) {
			// Lines that begin with two spaces are skipped, so they never get a synset or use up
			// an index.
			if (line.startsWith("  ")) continue;
			list.add(parseSynset(line,pos,indexOffset++));
		}
		in.close();
		System.out.println("  " + POS_FILES[pos] + " synsets: " + list.size());
		// The list keeps file order, which parseSynset's offsets must follow in ascending order
		// for the binary search to work.
		synsets[pos] = (Synset [])list.toArray(new Synset [list.size()]);
		return indexOffset;
	}
	
	/** 
	 * Parse *.idx
	 */
	private static void parsePOSIndex(String dictionary,int pos) throws IOException {
		// Builds Word objects from the index file in file order; each one holds references to
		// synsets that are already parsed.
		LinkedList list = new LinkedList();
		BufferedReader in = new BufferedReader(new FileReader(dictionary +
				POS_FILES[pos] + ".idx"));
		String line = null;
		while ((line = in.readLine()) != null) {
			if (line.startsWith("  ")) continue;
			list.add(parseWord(line));
		}
		in.close();
		System.out.println("  " + POS_FILES[pos] + " words: " + list.size());
		words[pos] = (Word [])list.toArray(new Word [list.size()]);
	}
		
	private static final Word parseWord(String line) {
		Word word = new Word();
		StringTokenizer tokenizer = new StringTokenizer(line);
		word.lemma = tokenizer.nextToken();
		word.pos = tokenizer.nextToken();
		// For example "lemma n 2 1 @ 2 1 00000100 00000200" gives two synsets, one pointer symbol
		// "@", a skipped sense_cnt of 2, a tagsense_cnt of 1, and then two offsets to resolve.
		word.synsets = new Synset [Integer.parseInt(tokenizer.nextToken())];
		word.ptr_symbols = new String [Integer.parseInt(tokenizer.nextToken())];
		for (int i = 0 ; i < word.ptr_symbols.length ; i++)
			word.ptr_symbols[i] = tokenizer.nextToken();
		//sense_cnt is skipped
		tokenizer.nextToken();
		word.tagsense_cnt = Integer.parseInt(tokenizer.nextToken());
		for (int i = 0 ; i < word.synsets.length ; i++) {
			long synset_offset = Long.parseLong(tokenizer.nextToken());
			// Throws IllegalArgumentException if an offset is not among the parsed synsets of that
			// part of speech.
			word.synsets[i] = resolveSynset(synset_offset,word.pos);			
		}
		return word;
	}
	
	/**
	 * Search key reused by binary searches to avoid temporary object allocations
	 */
	private static Synset key = new Synset();
	
	/**
	 * posIndex maps "s" to the adjective file, so satellites are looked up there. Only the shared
	 * key's offset is set, because that field is all compareTo reads.
	 */
	private static Synset resolveSynset(long synset_offset,String pos) {
		int posIndex = posIndex(pos);
		key.synset_offset = synset_offset;
		int index = Arrays.binarySearch(synsets[posIndex],key);
		if (index < 0)
			throw new IllegalArgumentException("cannot resolve synset_offset: " +
			synset_offset);
		return synsets[posIndex][index];
	}
	
	/**
	 * Return an array with all possible occurrences of lemma in synset 
	 */
	private static int [] resolveSenseIndices(Synset synset,String lemma) {
		// Matches are case-insensitive on the synset side, and markers are stripped: "Big(a)"
		// becomes "big" and matches the lemma "big". Returned positions are zero-based and in
		// synset order; no match throws.
		int count = 0;
		int [] indices = new int [synset.words.length];
		for (int i = 0 ; i < synset.words.length ; i++) {
			String word = synset.words[i].word.toLowerCase();
			if (word.endsWith("(p)") || word.endsWith("(a)") ||
					word.endsWith("(ip)"))
				word = word.substring(0,word.indexOf("("));
			if (lemma.equals(word))
				indices[count++] = i;
		}
		if (count == 0)
			throw new IllegalArgumentException("unknown sense: " +
					synset.synset_offset + ":" + lemma);
		int [] result = new int [count];
		System.arraycopy(indices,0,result,0,count);
		return result;
	}
	
	private static void writeSynsets(DataOutput out) throws IOException {
		System.out.print("  synsets");
		int synsetCount = 0;
		// The count covers all files and is written first, followed by one record per synset in
		// global index order.
		for (int i = 0 ; i < synsets.length ; i++)
			synsetCount += synsets[i].length;
		out.writeInt(synsetCount);
		for (int i = 0 ; i < synsets.length ; i++) {
			for (int j = 0 ; j < synsets[i].length ; j++) {
				Synset synset = synsets[i][j];
				// Each record holds the type byte, the word count and the gloss; a synset's
				// position in this stream equals its index.
				out.writeByte(valueOfPOS(synset.ss_type));
				StreamEncoder.writeShort(out,(short)synset.words.length);
				out.writeUTF(synset.gloss);
			}
			System.out.print('.');
		}
		System.out.println("done");
	}
	
	
	private static void writeWords(DataOutput out) throws IOException {
		System.out.print("  words");
		int wordCount = 0;
		for (int i = 0 ; i < words.length ; i++)
			wordCount += words[i].length;
		// Each word record holds the pos byte, the lemma and the sense count, then for each sense
		// the word form as written in the synset, the synset index and the zero-based position in
		// that synset.
		out.writeInt(wordCount);
		for (int i = 0 ; i < words.length ; i++) {
			for (int j = 0 ; j < words[i].length ; j++) {
				Word word = words[i][j];
				out.writeByte(valueOfPOS(word.pos));
				out.writeUTF(word.lemma);
				int senseCount = 0;
				// A lemma can fill more than one slot in one synset, so the count sums the matches
				// instead of using synsets.length.
				for (int s = 0 ; s < word.synsets.length ; s++)
					senseCount += resolveSenseIndices(word.synsets[s],word.lemma).length;
				StreamEncoder.writeShort(out,(short)senseCount);
				for (int s = 0 ; s < word.synsets.length ; s++) {
					Synset synset = word.synsets[s];
					int [] indices = resolveSenseIndices(synset,word.lemma);
					for (int k = 0 ; k < indices.length ; k++) {
						out.writeUTF(synset.words[indices[k]].word);
						StreamEncoder.writeInt(out,synset.index);
						StreamEncoder.writeShort(out,(short)indices[k]);
					}
				}
			}
			System.out.print('.');
		}
		System.out.println("done");
	}
	
	//---------------------------------------------------------------
	//	Pointers
	//---------------------------------------------------------------

	/**
	 * Pointer Symbols types are resolved by positional array
	 */
	private static final String [] POINTER_TYPES = {
		"!","@","~","#m","#s","#p",
		"%m","%s","%p","=","*",
		">","^","$","&","<",
		"\\","\\","+",";c",
		"-c",";r","-r",";u","-u"
	};
	
	private static int valueOfPointerType(String pointer_symbol,String pos) {
		for (int i = 0 ; i < POINTER_TYPES.length ; i++)
			if (pointer_symbol.equals(POINTER_TYPES[i]))
				return i != 16 ? i : pos.equals("a") ? 16 : 17;
		throw new IllegalArgumentException("Unknown pointer symbol: '" +
		pointer_symbol + "'");
	}

	/**
	 * No total is written; a reader takes the synset count from the synsets entry and reads one
	 * block per synset in index order.
	 */
	private static void writeSemanticPointers(DataOutput out)
	throws IOException {
		System.out.print("  semantic pointers");
		for (int i = 0 ; i < synsets.length ; i++) {
			for (int j = 0 ; j < synsets[i].length ; j++) {
				Synset synset = synsets[i][j];
				int pointerCount = 0;
				for (int p = 0 ; p < synset.ptrs.length ; p++) {
					// Only pointers with source and target both 0 link whole synsets; the rest go
					// to writeLexicalPointers.
					if (synset.ptrs[p].source == 0 && synset.ptrs[p].target == 0)
						pointerCount++;					
				}
				StreamEncoder.writeInt(out,pointerCount);
				for (int p = 0 ; p < synset.ptrs.length ; p++) {
					if (synset.ptrs[p].source == 0 && synset.ptrs[p].target == 0) {
						SynsetPointer ptr = synset.ptrs[p];
						// The pointer type is chosen with the synset's own ss_type, so a
						// satellite's "\\" becomes 17.
						out.writeByte(valueOfPointerType(ptr.pointer_symbol,
								synset.ss_type));
						StreamEncoder.writeInt(out,
							resolveSynset(ptr.synset_offset,ptr.pos).index);
					}
				}
			}
			System.out.print('.');
		}
		System.out.println("done");
	}
	
	/**
	 * Blocks follow the same word, synset and position order as writeWords, so each block belongs
	 * to one sense record there.
	 */
	private static void writeLexicalPointers(DataOutput out)
	throws IOException {
		System.out.print("  lexical pointers");
		for (int i = 0 ; i < words.length ; i++) {
			for (int j = 0 ; j < words[i].length ; j++) {
				Word word = words[i][j];
				for (int s = 0 ; s < word.synsets.length ; s++) {
					Synset synset = word.synsets[s];
					int [] indices = resolveSenseIndices(synset,word.lemma);
					for (int si = 0 ; si < indices.length ; si++) {
						int synsetIndex = indices[si];
						int pointerCount = 0;
						for (int p = 0 ; p < synset.ptrs.length ; p++) {
							// Source is one-based, so position 0 matches source 1; a pointer from
							// 02 to 03 matches position 1 and stores target 2.
							if (synset.ptrs[p].source == synsetIndex + 1 &&
									synset.ptrs[p].target != 0)
								pointerCount++;
						}
						StreamEncoder.writeInt(out,pointerCount);
						for (int p = 0 ; p < synset.ptrs.length ; p++) {
							if (synset.ptrs[p].source == synsetIndex + 1 &&
								synset.ptrs[p].target != 0) {
								SynsetPointer ptr = synset.ptrs[p];
								// Unlike the semantic pointers, the type is chosen by the word's
								// pos, so an adjective word gets 16 even in a satellite synset.
								out.writeByte(valueOfPointerType(ptr.pointer_symbol,
										word.pos));
								StreamEncoder.writeInt(out,
									resolveSynset(ptr.synset_offset,ptr.pos).index);
								StreamEncoder.writeShort(out,
									(short)(ptr.target - 1)); 
							}
						}
					}
				}
			}
			System.out.print('.');
		}
		System.out.println("done");
	}
	
	/**
	 * Indexed by the digit after '%' minus one; both 3 and 5 give "a", so satellite senses resolve
	 * in the adjective file.
	 */
	private static final String [] MAP_POS = {
		"n","v","a","r","a"
	};	
	
	private static void writeSenseMap() throws IOException {
		PrintStream out = new PrintStream(new FileOutputStream(
				MAP_FILE));
		BufferedReader in = new BufferedReader(
				new FileReader(dictionary + "sense.idx"));
		String line = null;
		while ((line = in.readLine()) != null) {
			StringTokenizer tokenizer = new StringTokenizer(line);
			String key = tokenizer.nextToken();
			long synset_offset = Long.parseLong(tokenizer.nextToken());
			int index = key.indexOf("%");
			// Reads the single digit after '%'; in "run%2:38:00::" it is 2, which gives index 1
			// and pos "v".
			index = Integer.parseInt(key.substring(index + 1,index + 2)) - 1;
			String pos = MAP_POS[index];
			// Each output line is the sense key, a space and the global synset index.
			out.println(key + " " + resolveSynset(synset_offset,pos).index);
		}
		out.close();
		in.close();
	}

	/**
	 * Returns the code's position in POS, which is the byte stored in the output, not a file
	 * index.
	 */
	private static int valueOfPOS(String pos) {
		for (int i = 0 ; i < POS.length ; i++)
			if (pos.equals(POS[i]))
				return i;
		throw new IllegalArgumentException("Unknown POS code: " + pos);
	}
	
	/**
	 * Returns the file index for a code; unlike valueOfPOS, "a" and "s" both give 2.
	 */
	private static int posIndex(String pos) {
		for (int i = 0 ; i < POS.length ; i++)
			if (pos.equals(POS[i]))
				return POS_FILE_INDEXES[i];
		throw new IllegalArgumentException("Unknown POS code: " + pos);
	}	
	
	/**
	 * write reads only the static arrays that parse fills, so the two calls must run in this
	 * order.
	 */
	public static void main(String [] args) throws Exception {
		parse();
		write();
	}
}

/*
 * Converts an XML dictionary of words and their tagged forms into a jar. parse fills two static
 * structures through the SAX handler: the set of distinct tags, and a map from form text to
 * WordForm chains. write must run afterwards; it stores a tag table and a numbered form table in
 * one entry and the term map in another.
 */
package tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.obvetia.util.HashIndexedSet;
import org.obvetia.util.IndexedSet;
import org.obvetia.util.StringMap;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class TaggedDictionaryParser {
	private static final String DICTIONARY_ENTRY = "org/obvetia/analysis/tagging/dictionary/sk";
	private static IndexedSet<String> tags = new HashIndexedSet<String>();
	/**
	 * Holds the first form with a given text; later forms with the same text are linked from it
	 * through nextWord.
	 */
	private static StringMap<WordForm> dictionary = new StringMap<WordForm>();

	private static void parse(String file) throws IOException, SAXException {
		XMLReader parser = XMLReaderFactory.createXMLReader();
		// external entities are not resolved
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setContentHandler(new SAXHandler());
		// Read as bytes, so the parser decodes them by the encoding the document declares.
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			parser.parse(new InputSource(in));
		} finally {
			in.close();
		}
	}

	private static void write(String file) throws IOException {
		JarOutputStream jar = new JarOutputStream(new BufferedOutputStream(
				new FileOutputStream(file), 4096));
		jar.putNextEntry(new JarEntry(DICTIONARY_ENTRY + "/entries"));
		ObjectOutputStream out = new ObjectOutputStream(jar);
		IndexedSet<WordForm> forms = new HashIndexedSet<WordForm>();

		// The tag indexes written below are positions in this same set.
		out.writeInt(tags.size());
		for (String tag : tags)
			out.writeUTF(tag);

		int wordsCount = 0;
		// Walking each map value's nextWord chain reaches every parsed form; a form is counted as
		// a word only when it is its own base, meaning it was the first form in its word element.
		for (Iterator i = dictionary.values().iterator(); i.hasNext();)
			for (WordForm word = (WordForm) i.next(); word != null; word = word.nextWord) {
				forms.add(word);
				if (word.baseForm == word)
					wordsCount++;
			}
		out.writeInt(forms.size());
		for (WordForm form : forms) {
			out.writeInt(tags.indexOf(form.tag));
			out.writeInt(forms.indexOf(form.baseForm));
			// -1 marks a word's last form, whose nextForm stays null because prevForm is reset at
			// each word end.
			if (form.nextForm != null)
				out.writeInt(forms.indexOf(form.nextForm));
			else
				out.writeInt(-1);
			out.writeBoolean(form.nextWord != null);
		}
		// The ObjectOutputStream buffers, so it is flushed before the entry closes; the next entry
		// gets a new stream with its own header.
		out.flush();
		jar.closeEntry();
		jar.putNextEntry(new JarEntry(DICTIONARY_ENTRY + "/terms"));
		out = new ObjectOutputStream(jar);
		// Each value is replaced by its key, so the terms entry maps each text to itself; this
		// must come after the form pass, which reads those values.
		for (Map.Entry entry : dictionary.entrySet())
			entry.setValue(entry.getKey());
		out.writeObject(dictionary);
		jar.closeEntry();
		out.close();

		System.out.print(wordsCount + " words (");
		System.out.println(forms.size() + " forms)");
	}

	private static class WordForm {
		String tag;
		WordForm baseForm;
		WordForm nextForm;

		WordForm nextWord;
	}

	private static class SAXHandler extends DefaultHandler {
		private WordForm form;
		private WordForm baseForm = null;
		private WordForm prevForm = null;
		private StringBuilder chars = new StringBuilder();

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// The buffer is cleared at every start tag, so a form's text is only what follows the
			// last start tag before its end tag.
			chars.delete(0, chars.length());
			if (qName.equals("form")) {
				form = new WordForm();
				form.tag = attributes.getValue("tag").intern();
				if (!tags.contains(form.tag))
					tags.add(form.tag);
			}
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (qName.equals("form")) {
				if (baseForm == null)
					baseForm = form;
				form.baseForm = baseForm;

				if (prevForm != null)
					prevForm.nextForm = form;
				prevForm = form;

				String term = chars.toString().trim();
				WordForm prevWord = dictionary.get(term);
				// A repeated text does not replace the map entry; the form is appended to the end
				// of that text's nextWord chain.
				if (prevWord != null) {
					while (prevWord.nextWord != null)
						prevWord = prevWord.nextWord;
					prevWord.nextWord = form;
				}
				else
					dictionary.put(term, form);
			}
			else if (qName.equals("word")) {
				// The reset makes the next word's first form its base and starts a new nextForm
				// chain.
				baseForm = prevForm = null;
			}
		}

		public void characters(char ch[], int start, int length)
				throws SAXException {
			chars.append(ch, start, length);
		}
	}

	public static void main(String[] argv) throws Exception {
		parse("dictionary_sk.xml");
		write("dictionary_sk.jar");
	}
}

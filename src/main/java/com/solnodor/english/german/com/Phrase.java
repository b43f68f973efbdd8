/*
 * Holds two alternative strings for one phrase, an optional image file name and an optional
 * pronunciation, and picks which string to show from a flag. When no pronunciation was given,
 * getPronunciation builds one by running mainPhrase through convertSpeech. convertSpeech walks the
 * lowercased text once, left to right, emitting a German-style respelling letter by letter. It
 * looks ahead to spot digraphs, a word-final silent 'e' and whole words. isLastTrue and isLast
 * decide where a word ends. No state is shared between calls beyond the immutable fields read by
 * getPronunciation.
 */
package com.solnodor.english.german.com;

import android.util.Log;

public class Phrase {
	String mainPhrase;
	String secondPhrase;	
	String imageFile;
	/**
	 * Chooses which string getDisplay returns; every constructor sets it to true except the one
	 * that takes it as an argument.
	 */
	boolean isMainDisplayed;
	/**
	 * Null means no stored pronunciation, in which case getPronunciation derives one from
	 * mainPhrase.
	 */
	private String pronunciation;
	
	
	/**
	 * The only constructor that stores a pronunciation; the shorter ones below leave imageFile and
	 * pronunciation null as they drop parameters.
	 */
	public Phrase(String mPhrase, String sPhrase, String imageFile, String pronunciation) {

		this.mainPhrase = mPhrase;
		this.secondPhrase = sPhrase;
		this.imageFile = imageFile;
		isMainDisplayed = true;
		this.pronunciation = pronunciation;
	}
	public Phrase(String mPhrase, String sPhrase, String imageFile) {

		this.mainPhrase = mPhrase;
		this.secondPhrase = sPhrase;
		this.imageFile = imageFile;
		isMainDisplayed = true;
		this.pronunciation = null;
	}
	public Phrase(String mPhrase, String sPhrase) {

		this.mainPhrase = mPhrase;
		this.secondPhrase = sPhrase;
		this.imageFile = null;
		isMainDisplayed = true;
		this.pronunciation = null;
	}
	/**
	 * Lets the caller start with the second phrase shown; image and pronunciation stay null, so
	 * speech is always derived from mainPhrase.
	 */
	public Phrase(String mPhrase, String sPhrase, boolean isMainDisplayed) {

		this.mainPhrase = mPhrase;
		this.secondPhrase = sPhrase;
		this.imageFile = null;
		this.isMainDisplayed = isMainDisplayed;
		this.pronunciation = null;
	}
	
	/**
	 * Returns mainPhrase while isMainDisplayed is true, otherwise secondPhrase; nothing in this
	 * class changes the flag after construction.
	 */
	public String getDisplay() {
		return (isMainDisplayed ? mainPhrase : secondPhrase);
	}
	
	/**
	 * Produces a debug line such as "hello, shallo, i null, istrue, pnull": the labels are glued
	 * to the values with no separator, and null fields print as "null".
	 */
	public String toString() {
		String retVal = mainPhrase;
		retVal += ", s" + secondPhrase;
		retVal += ", i " + imageFile + ", is" + isMainDisplayed; 
		retVal += ", p" + pronunciation;
		return retVal;
	}
	/**
	 * The derived pronunciation is not cached, so each call with a null pronunciation reruns
	 * convertSpeech on mainPhrase.
	 */
	String getPronunciation() {
		if (pronunciation != null) {
			return pronunciation;
		} else {
			return convertSpeech(mainPhrase);
		}
	}
	// True if the character at index ends a word (end of text, blank or punctuation follows).
	public boolean isLastTrue(int index, StringBuffer buf) {
		boolean lastPos = false;
		// The end-of-text test comes first so charAt(index + 1) is not read past the end; an index
		// equal to or beyond the length still throws StringIndexOutOfBoundsException.
		if (
				(index == buf.length() - 1) ||
				(buf.charAt(index + 1) == ' ') || 
				(buf.charAt(index + 1) == '!') || 
				(buf.charAt(index + 1) == '?') || 
				(buf.charAt(index + 1) == '.') || 
				(buf.charAt(index + 1) == ',') || 
				(buf.charAt(index + 1) == '\'')
		   ) {
				lastPos = true;
		}
		return lastPos;
	}
	
	// Like isLastTrue, but a following 'd' also counts as a word end.
	public boolean isLast(int index, StringBuffer buf) {
		boolean lastPos = false;
		// Example: in "tied", index 2 ('e') is a word end here because 'd' follows, while
		// isLastTrue(2) returns false; the lookahead rules below use this version, and only the
		// loop's own lastPos uses isLastTrue.
		if (
				(index == buf.length() - 1) ||
				(buf.charAt(index + 1) == ' ') || 
				(buf.charAt(index + 1) == 'd') || 
				(buf.charAt(index + 1) == '!') || 
				(buf.charAt(index + 1) == '?') || 
				(buf.charAt(index + 1) == '.') || 
				(buf.charAt(index + 1) == ',') || 
				(buf.charAt(index + 1) == '\'')
		   ) {
				lastPos = true;
		}
		return lastPos;
	}
	
	// Rewrites English text in a German-style phonetic spelling for speech output.
	public String convertSpeech(String value) {
		Log.d("Phrase", "convertSpeech(" + value + ")");
		// Collects the output; it is returned even when an exception stops the loop part way.
		StringBuffer out = new StringBuffer();
		String origValue = value;
		// Any exception ends conversion early and the text built so far is returned; a null value
		// throws at toLowerCase and yields an empty string.
		try {
			// Matching is done on lowercase characters only; origBuf keeps the caller's case and
			// is read only to spot a capital 'I', with the same index i as buf, so both strings
			// must have equal length.
			value = value.toLowerCase();		
			StringBuffer buf = new StringBuffer(value);
			StringBuffer origBuf = new StringBuffer(origValue);
			char c;
			
			// Lookahead slots; depending on the branch they hold the characters at i+1..i+4 or
			// i+2..i+5.
			char c2, c3, c4, c5;
			// Every branch that consumes k extra input characters increments i k times, and the
			// loop's own i++ then moves to the first unread character, so skipped letters are
			// never emitted on their own.
			for (int i = 0; i < value.length(); i++) {
				// firstPos means the character starts a word (index 0 or after a blank). lastPos
				// means it ends one. At index 0, lastPos is set only for one-character input, so a
				// leading one-letter word goes through the lookahead branches instead.
				boolean firstPos = false;
				boolean lastPos = false;
				if (i == 0) {
					firstPos = true;
					if (i == value.length() - 1) {
						lastPos = true;
					}	
				} else {
					c = buf.charAt(i-1);
					if (c == ' '){
						firstPos = true;
					}
					
					if (isLastTrue(i, buf)) {
						lastPos = true;
					}
				}

				c = buf.charAt(i);
				char origc = origBuf.charAt(i);
				// Each case appends the respelling for the current letter; for an uppercase letter
				// c is its lowercase form, and characters with no case fall to the default, which
				// copies them unchanged.
				switch (c) {
					case ' ':
						// A blank that ends the text or is followed by another blank or
						// punctuation is copied as is. Otherwise the first letters of the next
						// word are checked for a handful of whole words, which are emitted here
						// together with the blank, so the per-letter cases never see them.
						if (lastPos) {
							out.append(' ');
						} else {
							switch (buf.charAt(i + 1)) {
								case 'w':
									Log.d("Phrase", "blank case 'w' : ");
									// The guard keeps i+4 inside the text: for length 10 it allows
									// i up to 5, whose i+4 is the last index 9. Short tails fall
									// back to a plain blank.
									if (i <= value.length() - 5) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										// Trace for " was ": appends " uwas", and three increments
										// plus the loop step land on the blank after "was", which
										// is processed normally.
										if ((c2 == 'a') && (c3 == 's') && (c4 == ' ')) {
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('a');
											out.append('s');
											i++;
											i++;
											i++;
										} else if ((c2 == 'e')  && (c3 == ' ')) { 
											Log.d("Phrase", "blank case 'w' :else if ((c2 == 'e')  && (c3 == ' '))  ");
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('i');
											out.append('e');
											i++;
											i++;

										} else if ((c2 == 'h') && (c3 == 'i')) {
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('i');
											i++;
											i++;
											i++;
										} else if ((c2 == 'h') && (c3 == 'a')) {
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('a');
											i++;
											i++;
											i++;
										} else if ((c2 == 'e') && (c3 == 'r') && (c4 == 'e')) {
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('u');
											out.append('r');
											i++;
											i++;
											i++;
											i++;
										} else if ((c2 == 'h') && (c3 == 'e') && (c4 == 'r')) {
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('\u00e4');
											out.append('r');
											i++;
											i++;
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 'i':
									// Each of these short-word matches needs a trailing blank, so
									// the same word at the very end of the text is left to the
									// letter cases instead.
									if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 's') && (c3 == ' ')) {
											out.append(' ');
											out.append('i');
											out.append('s');
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 'd':
									if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 'o') && (c3 == ' ')) {
											out.append(' ');
											out.append('d');
											out.append('u');
											out.append('h');
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 'b':
									if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 'e') && (c3 == ' ')) {
											out.append(' ');
											out.append('b');
											out.append('i');
											out.append('e');
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 'm':
									if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 'e') && (c3 == ' ')) {
											out.append(' ');
											out.append('m');
											out.append('i');
											out.append('e');
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								
								// " has " is emitted unchanged but is consumed here, keeping the
								// 'h' and 's' letter rules from rewriting it.
								case 'h':
									if (i <= value.length() - 5) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										if ((c2 == 'a') && (c3 == 's') && (c4 == ' ')) {
											out.append(' ');
											out.append('h');
											out.append('a');
											out.append('s');
											i++;
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								// " one " becomes " uwan"; three increments skip 'o', 'n' and 'e'.
								case 'o':
									if (i <= value.length() - 5) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										if ((c2 == 'n') && (c3 == 'e') && (c4 == ' ')) {
											out.append(' ');
											out.append('u');
											out.append('w');
											out.append('a');
											out.append('n');
											i++;
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 't':
									// The bound of six covers the four-letter checks on i+5, so a
									// " the " within the last five characters of the text gets
									// only a plain blank here and is respelled by the 't' letter
									// case.
									if (i <= value.length() - 6) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										c5 = buf.charAt(i + 5);
										if ((c2 == 'h') && (c3 == 'e') && (c4 == ' ')){
											out.append(' ');
											out.append('t');
											out.append('h');
											out.append('ä');
											i++;
											i++;
											i++;
										} else if ((c2 == 'h') && (c3 == 'e') && (c4 == 'r') && (c5 == 'e')){
											out.append(' ');
											out.append('t');
											out.append('h');
											out.append('ä');
											out.append('r');
											i++;
											i++;
											i++;
											i++;
											i++;
										} else if ((c2 == 'h') && (c3 == 'e') && (c4 == 'i') && (c5 == 'r')){
											out.append(' ');
											out.append('t');
											out.append('h');
											out.append('ä');
											out.append('r');
											i++;
											i++;
											i++;
											i++;
											i++;
										} else if ((c2 == 'o') && (c3 == 'o')) {
											out.append(' ');
											out.append('t');
											out.append('u');
											i++;
											i++;
											i++;
										} else if ((c2 == 'w') && (c3 == 'o')) {
											out.append(' ');
											out.append('t');
											out.append('u');
											i++;
											i++;
											i++;
										} else if ((c2 == 'o') && isLast(i + 2, buf)) {
											out.append(' ');
											out.append('t');
											out.append('u');
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 'g':
									// "give " and "gave " are matched only as whole words followed
									// by a blank; four increments stop before that blank.
									if (i <= value.length() - 6) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										c5 = buf.charAt(i + 5);
										if ((c2 == 'i') && (c3 == 'v') && (c4 == 'e') && (c5 == ' ')){
											out.append(' ');
											out.append('g');
											out.append('i');
											out.append('w');
											i++;
											i++;
											i++;
											i++;
										} else if ((c2 == 'a') && (c3 == 'v') && (c4 == 'e') && (c5 == ' ')){
											out.append(' ');
											out.append('g');
											out.append('ä');
											out.append('i');
											out.append('w');
											i++;
											i++;
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								case 's':
									// " she " becomes " schie"; a word starting "sch" gets an
									// extra 'k' and the loop resumes after the 'h'.
									if (i <= value.length() - 5) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										if ((c2 == 'h') && (c3 == 'e') && (c4 == ' ')){
											out.append(' ');
											out.append('s');
											out.append('c');
											out.append('h');
											out.append('i');
											out.append('e');
											i++;
											i++;
											i++;
										} else if ((c2 == 'c') && (c3 == 'h')){
											out.append(' ');
											out.append('s');
											out.append('c');
											out.append('h');
											out.append('k');
											i++;
											i++;
											i++;
										} else {
											out.append(' ');
										}
									} else {out.append(' ');}
									break;
								default:
									out.append(' ');
									break;
							}
						}
						break;
						
					case 'a' : 
						// An 'a' that ends a word is kept; the lookahead below would otherwise
						// read the following blank or punctuation.
						if (lastPos) { 
							out.append('a');
						} else {
							c2 = buf.charAt(i+1);
							switch (c2) {
								// Two-letter vowel groups are consumed together: "ay"/"ai" give
								// "äi" and "aw"/"au" give "au", each skipping the second letter.
								case 'y' : 
									out.append('ä');
									out.append('i');
									i++;
									break;
								case 'i' :
									out.append('ä');
									out.append('i');
									i++;
									break;
								case 'w' :
									out.append('a');
									out.append('u');
									i++;
									break;
								case 'u' : 
									out.append('a');
									out.append('u');
									i++;
									break;
								// "alk" becomes "auk", skipping 'l' and 'k'; the bound makes sure
								// i+2 exists.
								case 'l' : 
									if (i <= value.length() - 3) {
										c3 = buf.charAt(i + 2);
										if ((c3 == 'k')) {
											out.append('a');
											out.append('u');
											out.append('k');
											i++;
											i++;
										} else {
											out.append('a');
										}
										
									} else {
										out.append('a');
									}
									break;
								// "any" becomes "eni". Any other 'an' keeps the plain 'a', and the
								// 'n' is handled on the next step.
								case 'n' : 
									if (i <= value.length() - 3) {
										c3 = buf.charAt(i + 2);
										if ((c3 == 'y')) {
											out.append('e');
											out.append('n');
											out.append('i');
											i++;
											i++;
										} else {
											out.append('a');
										}
									} else {
										out.append('a');
									}
									break;
								// "ation" becomes "äisschen", skipping the four letters of "tion";
								// this takes precedence over the 't' case's own "tion" rule.
								case 't' : 
									if (i <= value.length() - 5) {
										c3 = buf.charAt(i + 2);
										c4 = buf.charAt(i + 3);
										c5 = buf.charAt(i + 4);
										if ((c3 == 'i') && (c4 == 'o') && (c5 == 'n')) {
											out.append('ä');
											out.append('i');
											out.append('s');
											out.append('s');
											out.append('c');
											out.append('h');
											out.append('e');
											out.append('n');
											i++;
											i++;
											i++;
											i++;
										} else {
											out.append('a');
										}
									} else {
										out.append('a');
									}
									break;
								// Long-vowel rule: an 'e' two places ahead that ends a word turns
								// 'a' into "äi". For "make": the 'a' sees 'e' at index 3, which
								// isLast accepts; the final 'e' is later dropped because a vowel
								// stands two places before it. The result is "mäik".
								default :
									if (i <= value.length() - 3) {
										c2 = buf.charAt(i+2);
										if ((c != ' ') && (c2 == 'e') && (isLast(i + 2, buf))) {
											out.append('ä');
											out.append('i');
										} else {
											out.append('a');
										}
										
									} else {
										out.append('a');
									}
									break;
							}
						}
						break;

					case 'c' :
						// A word-final 'c' is always 'k'; before 'i', 'y' or 'e' it becomes ß, and
						// elsewhere it is 'k'.
						if (lastPos) { 
							out.append('k');
						} else {
							c2 = buf.charAt(i+1);
							switch (c2) {
								case 'i' : 
									out.append('ß');
									break;
								case 'y' : 
									out.append('ß');
									break;
								// For "face", the 'c' sees an 'e' that ends the word, so it emits
								// ß and skips that 'e', giving "fäiß" together with the long-vowel
								// 'a'.
								case 'e' : 
									if (isLast(i + 1, buf)) {
										out.append('ß');
										i++;
									} else {
										out.append('ß');									
									}
									break;
								// "ch" becomes "tsch", and "ck" collapses to a single 'k'; both
								// skip the second letter.
								case 'h' : 
									out.append('t');
									out.append('s');
									out.append('c');
									out.append('h');
									i++;
									break;
								case 'k' : 
									out.append('k');
									i++;
									break;
								default : 
									out.append('k');
									break;
							}
						}
						break;
					case 'e' :
						// Word-final 'e': at index 0 or 1 it is kept as 'e'. Further in, it
						// becomes "ie" after a consonant two places back, as in "the", and
						// produces nothing after a vowel there, the silent 'e' of "make".
						if (lastPos) { 
							if (i - 2 >= 0) {
								c2 = buf.charAt(i-2);
								if ((c2 != 'a') && (c2 != 'e') && (c2 != 'i') && (c2 != 'o') && (c2 != 'u')) {
									out.append('i');
									out.append('e');
								}
							} else {
								out.append('e');
							}
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								// "ea" followed by 'd' emits 'e' and skips only the 'a', leaving
								// 'd' to its own case. Any other "ea" becomes "ie". An "ea" in the
								// last two characters keeps 'e' without skipping, so the 'a' is
								// processed next.
								case 'a' : 
									if (i <= value.length() - 3) {
										c3 = buf.charAt(i + 2);
										if ((c3 == 'd')) {
											out.append('e');
											i++;
										} else {
											out.append('i');
											out.append('e');
											i++;										
										}
									} else {
										out.append('e');									
									}
									break;
								case 'i' : 
									out.append('i');
									out.append('e');
									i++;
									break;
								// "ew" becomes "uh" and "ey" becomes "ai", skipping the second
								// letter; "ei", "eo" and "ee" all become "ie".
								case 'w' :
									out.append('u');
									out.append('h');
									i++;
									break;
								case 'y' :
									out.append('a');
									out.append('i');
									i++;
									break;
								case 'o' : 
									out.append('i');
									out.append('e');
									i++;
									break;
								case 'e' : 
									out.append('i');
									out.append('e');
									i++;
									break;
								// Here c is the next character; e.g. in "these" the middle 'e'
								// sees 's' and then a word-final 'e', so it becomes "ie".
								default :
									if (i <= value.length() - 3) {
										c2 = buf.charAt(i+2);
										if ((c != ' ') && (c2 == 'e') && (isLast(i + 2, buf))) {
											out.append('i');
											out.append('e');
										} else {
											out.append('e');
										}
										
									} else {
										out.append('e');
									}
									break;
							}
						}
						break;
					case 'g' :
						if (lastPos) { 
							out.append('g');
						} else {
							c2 = buf.charAt(i+1);
							switch (c2) {
								case 'e' : 
									if (i <= value.length() - 4) {
										c3 = buf.charAt(i + 2);
										c4 = buf.charAt(i + 3);
										// "germ" becomes "dscherm", skipping "erm"; other "ge"
										// keeps the hard 'g'.
										if ((c3 == 'r') && (c4 == 'm')) {
											out.append('d');
											out.append('s');
											out.append('c');
											out.append('h');
											out.append('e');
											out.append('r');
											out.append('m');
											i++;
											i++;
											i++;
										} else {
											out.append('g');
										}
									} else {
										out.append('g');									
									}
									break;
								// "gh" emits nothing and skips the 'h', so the pair is silent in
								// words like "night".
								case 'h' : 
									i++;
									break;
								// A word-final "gn" emits only 'n', consuming both letters.
								case 'n' : 
									if (isLast(i + 1, buf)) {
										out.append('n');
										i++;
									} else {
										out.append('g');									
									}
									break;
								// A word-final "go" becomes "gou". "goi" and "goe" also take
								// "gou", with "goi" adding its 'i'; both skip two letters.
								case 'o' : 
									if (isLast(i + 1, buf)) {
										out.append('g');
										out.append('o');
										out.append('u');
										i++;
									} else if (i <= value.length() - 3) {
										c3 = buf.charAt(i + 2);
										if (c3 == 'i') {
											out.append('g');
											out.append('o');
											out.append('u');
											out.append('i');
											i++;
											i++;
										} else if (c3 == 'e') {
											out.append('g');
											out.append('o');
											out.append('u');
											i++;
											i++;
										} else {
											out.append('g');									
										}
									} else {
										out.append('g');									
									}
									break;
								default : 
									out.append('g');
									break;
							}
						}
						break;
					case 'o':
						// Word-final 'o' is kept; inside a word "oa"/"ow" give "ou", "oy" gives
						// "eu" and "oo" gives "u".
						if (lastPos) { 
							out.append('o');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'a':
									out.append('o');
									out.append('u');
									i++;
									break;
								case 'w':
									out.append('o');
									out.append('u');
									i++;
									break;
								case 'y':
									out.append('e');
									out.append('u');
									i++;
									break;
								case 'o':
									out.append('u');
									i++;
									break;
								// "ould" becomes "ud" and "ough" becomes "o", each skipping three
								// letters; any other "ou", including one too near the end for the
								// four-letter check, becomes "uh".
								case 'u':
									if (i <= value.length() - 4) {
										c3 = buf.charAt(i + 2);
										c4 = buf.charAt(i + 3);
										if ((c3 == 'l') && (c4 == 'd')) {
											out.append('u');
											out.append('d');
											i++;
											i++;
											i++;
										} else if ((c3 == 'g') && (c4 == 'h')) {
											out.append('o');
											i++;
											i++;
											i++;
										} else {
											out.append('u');
											out.append('h');
											i++;
										}
									} else {
										out.append('u');
										out.append('h');
										i++;
									}									
									break;
								// Same long-vowel rule as for 'a': "home" gives "houm", since the
								// middle 'o' sees a word-final 'e' two places on and that 'e' then
								// drops after the vowel.
								default : 
									if (i <= value.length() - 3) {
										c2 = buf.charAt(i+2);
										if ((c != ' ') && (c2 == 'e') && (isLast(i + 2, buf))) {
											out.append('o');
											out.append('u');
										} else {
											out.append('o');
										}
										
									} else {
										out.append('o');
									}
									break;
							}
						}
						break;
					case 'i' : 
						if (origc == 'I') {
							if (i <= value.length() - 3) {
								c2 = buf.charAt(i+1);
								if ((c2 == 's') && (isLast(i + 1, buf))) {
									out.append('i');
									out.append('s');									
									out.append(' ');
									i++;
									i++;
								} else if (isLast(i, buf)) {
									out.append('a');
									out.append('i');									
								} else {
									out.append('i');
								}
							} else if (isLast(i, buf)) {
								out.append('a');
								out.append('i');
							} else {
								out.append('i');
							}
						} else if (lastPos) { 
							out.append('i');
						} else {
							// Lowercase 'i': word-final stays 'i' and "ie" becomes "ei".
							c = buf.charAt(i+1);
							switch (c) {
								case 'e':
									out.append('e');
									out.append('i');
									i++;
									break;
								default : 
									if (i <= value.length() - 3) {
										c2 = buf.charAt(i+2);
										if ((c != ' ') && (c2 == 'e') && (isLast(i + 2, buf))) {
											out.append('e');
											out.append('i');
										} else if ((c == 'g') && (c2 == 'h')) {
											out.append('e');
											out.append('i');
											i++;
											i++;
										} else if ((c == 'v') && (c2 == 'e')) {
											out.append('i');
											out.append('w');
											i++;
											i++;
										} else {
											out.append('i');
										}
										
									} else {
										out.append('i');
									}
									break;
							}
						}
						break;
					// 'j' is always "dsch", with no lookahead.
					case 'j' : 
						out.append('d');
						out.append('s');
						out.append('c');
						out.append('h');
						break;
					// "by" becomes "bei"; other 'b' is kept.
					case 'b' : 
						if (lastPos) { 
							out.append('b');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'y':
									out.append('b');
									out.append('e');
									out.append('i');
									i++;
									break;
								case 'r':
									// "break" becomes "bräik"; four increments skip "reak", so the
									// character after "break" is read next.
									if (i <= value.length() - 5) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										if ((c2 == 'e') && (c3 == 'a') && (c4 == 'k')) {
											out.append('b');
											out.append('r');
											out.append('ä');
											out.append('i');
											out.append('k');
											i++;
											i++;
											i++;
											i++;
										} else {
											out.append('b');
										}
									} else {
										out.append('b');									
									}
									break;
								default :
									out.append('b');
									break;
								}
							}
						break;
					// A "do" that ends a word becomes "duh". "does" ending at its 's' becomes
					// "dos" and skips "oes". Every other 'd' is kept.
					case 'd' : {
						if (lastPos) { 
							out.append('d');
						} else {
								c = buf.charAt(i+1);
								if ((c == 'o') && (isLast(i + 1, buf))) {
									out.append('d');
									out.append('u');
									out.append('h');
									i++;									
								} else if (i <= value.length() - 5) {
									c2 = buf.charAt(i+2);
									c3 = buf.charAt(i+3);
									c4 = buf.charAt(i+4);
									if ((c == 'o') && (c2 == 'e') && (c3 == 's') && (isLast(i + 3, buf))) {
										out.append('d');
										out.append('o');
										out.append('s');
										i++;
										i++;
										i++;
									} else {
										out.append('d');
									}	
								} else {
									out.append('d');
								}
							}	
						}
						break;
					case 'f' : 
						out.append('f');
						break;
					// "he" becomes "hie" only when the 'h' starts a word and the 'e' ends it; this
					// is the only rule that reads firstPos.
					case 'h' : 
						if (lastPos) { 
							out.append('h');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'e':
									if (isLast(i + 1, buf) && firstPos) {
										out.append('h');
										out.append('i');
										out.append('e');
										i++;
									} else {
										out.append('h');
									}
									break;
								default : 
									out.append('h');
									break;
							}
						}
						break;
					// "key" becomes "kei", skipping "ey"; "kn" emits only 'n', so the 'k' is
					// silent.
					case 'k' : 
						if (lastPos) {
							out.append('k');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'e':
									if (i <= value.length() - 3) {
										c2 = buf.charAt(i + 2);
										if (c2 == 'y') {
											out.append('k');
											out.append('e');
											out.append('i');
											i++;
											i++;
										} else {
											out.append('k');
										}
									} else {
										out.append('k');									
									}
									break;
								case 'n':
									out.append('n');
									i++;
									break;
								default : 
									out.append('k');
									break;
							}
						}
						break;
					// A word-final "le" is swapped to "el", and "ll" collapses to one 'l'.
					case 'l' : 
						if (lastPos) {
							out.append('l');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'e':
									if (isLast(i + 1, buf)) {
										out.append('e');
										out.append('l');
										i++;									
									} else {
										out.append('l');									
									}
									break;

								case 'l':
									out.append('l');
									i++;
									break;
								default :
									out.append('l');
									break;
							}
						}
						break;
					// "my" becomes "mei"; the 'y' is skipped so its own rules do not run.
					case 'm' : 
						if (lastPos) {
							out.append('m');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'y':
									out.append('m');
									out.append('e');
									out.append('i');
									i++;
									break;
								default :
									out.append('m');
									break;
								}
							}
						break;
					// Needs two characters of lookahead: a word-final "no" becomes "nou", "ney"
					// becomes "nie" and "now" becomes "nau".
					case 'n' : 
						if (lastPos) {
							out.append('n');
						} else if (i <= value.length() - 3) {
							c2 = buf.charAt(i+1);
							c3 = buf.charAt(i+2);
							if ((c2 == 'o') && (isLast(i + 1, buf))) {
								out.append('n');
								out.append('o');
								out.append('u');
								i++;
							} else if ((c2 == 'e') && (c3 == 'y') && (isLast(i + 2, buf))) {
								out.append('n');
								out.append('i');
								out.append('e');
								i++;
								i++;
							} else if ((c2 == 'o') && (c3 == 'w') && (isLast(i + 2, buf))) {
								out.append('n');
								out.append('a');
								out.append('u');
								i++;
								i++;
							} else {
								out.append('n');
							}
						} else {
							out.append('n');
						}
						break;
					// "please" becomes "plies", skipping five letters; "ph" becomes 'f'.
					case 'p' : 
						if (lastPos) {
							out.append('p');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'l':
									if (i <= value.length() - 6) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										c5 = buf.charAt(i + 5);
										if ((c2 == 'e') && (c3 == 'a') && (c4 == 's') && (c5 == 'e')) {
											out.append('p');
											out.append('l');
											out.append('i');
											out.append('e');
											out.append('s');
											i++;
											i++;
											i++;
											i++;
											i++;
										} else {
											out.append('p');
										}
									} else {
										out.append('p');									
									}
									break;
								case 'h':
									out.append('f');
									i++;
									break;
								default : 
									out.append('p');
									break;
							}
						}	
						break;
					// In "que" only the 'u' is skipped, so the 'e' goes through its own rules
					// next.
					case 'q' : 
						if (lastPos) {
							out.append('q');
						} else if (i <= value.length() - 3) {
							c = buf.charAt(i+1);
							c2 = buf.charAt(i+2);
							if ((c == 'u') && (c2 == 'e')) {
								out.append('q');
								out.append('u');
								i++;
							} else {
								out.append('q');								
							}
						} else {
							out.append('q');
						}
						break;
					// "ryi" becomes "rei", skipping the 'y'; the 'i' is still processed next.
					case 'r' : 
						if (lastPos) {
							out.append('r');
						} else if (i <= value.length() - 3) {
							c = buf.charAt(i+1);
							c2 = buf.charAt(i+2);
							if ((c == 'y') && (c2 == 'i')) {
								out.append('r');
								out.append('e');
								out.append('i');
								i++;
							} else {
								out.append('r');								
							}
						} else {
							out.append('r');
						}
						break;
					// Every 's' not covered by a rule below becomes ß, including a word-final one.
					case 's' : 
						if (lastPos) {
							out.append('ß');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								// "sion" becomes "sschen", "sh" becomes "sch", "sch" becomes
								// "schk" and "some" becomes "ßam"; each skips the letters it
								// respells.
								case 'i':
									if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 'o') && (c3 == 'n')) {
											out.append('s');
											out.append('s');
											out.append('c');
											out.append('h');
											out.append('e');
											out.append('n');
											i++;
											i++;
											i++;
										} else {
											out.append('ß');
										}
									} else {
										out.append('ß');									
									}
									break;
								case 'h':
									out.append('s');
									out.append('c');
									out.append('h');
									i++;
									break;
								case 'c':
									if (i <= value.length() - 3) {
										c2 = buf.charAt(i + 2);
										if (c2 == 'h') {
											out.append('s');
											out.append('c');
											out.append('h');
											out.append('k');
											i++;
											i++;
										} else {
											out.append('ß');
										}
									} else {
										out.append('ß');									
									}
									break;
								case 'o':
									if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 'm') && (c3 == 'e')) {
											out.append('ß');
											out.append('a');
											out.append('m');
											i++;
											i++;
											i++;
										} else {
											out.append('ß');
										}
									} else {
										out.append('ß');									
									}
									break;
								default :
									out.append('ß');
									break;
							}
						}	
						break;
					// A word-final 't' is kept; a word-final "to" becomes "tu" before the longer
					// checks run.
					case 't' : 
						if (lastPos) {
							out.append('t');
						} else {
							c2 = buf.charAt(i+1);
							if ((c2 == 'o') && (isLast(i + 1, buf))) {
								out.append('t');
								out.append('u');
								i++;
							} else if (i <= value.length() - 5) {
								c3 = buf.charAt(i + 2);
								c4 = buf.charAt(i + 3);
								c5 = buf.charAt(i + 4);
								// Same words as the blank rules, but without a leading blank; only
								// two letters are skipped. "the cat" at the start of the text
								// yields "thä kat".
								if ((c2 == 'h') && (c3 == 'e') && (c4 == ' ')){
									out.append('t');
									out.append('h');
									out.append('ä');
									i++;
									i++;
								} else if ((c2 == 'h') && (c3 == 'e') && (c4 == 'r') && (c5 == 'e')){
									out.append('t');
									out.append('h');
									out.append('ä');
									out.append('r');

									i++;
									i++;
									i++;
									i++;
								} else if ((c2 == 'h') && (c3 == 'e') && (c4 == 'i') && (c5 == 'r')){
									out.append('t');
									out.append('h');
									out.append('ä');
									out.append('r');

									i++;
									i++;
									i++;
									i++;
								} else if ((c2 == 'o') && (c3 == 'o')) {
									out.append('t');
									out.append('u');
									i++;
									i++;
								} else if ((c2 == 'w') && (c3 == 'o')) {
									out.append('t');
									out.append('u');
									i++;
									i++;
								} else if ((c2 == 'i') && (c3 == 'o') && (c4 == 'n')) {
									out.append('s');
									out.append('s');
									out.append('c');
									out.append('h');
									out.append('e');
									out.append('n');
									i++;
									i++;
									i++;
								} else {
									out.append('t');
								}
							} else {
								out.append('t');
							}
						}						
						break;
					// "uy" becomes "ai" and "ue" becomes 'u', skipping the second letter in both.
					case 'u' :
						if (lastPos) {
							out.append('u');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'y':
									out.append('a');
									out.append('i');
									i++;
									break;
								case 'e':
									out.append('u');
									i++;
									break;
								default : 
									out.append('u');
									break;
							}
						}	
						break;
					// 'v' is always spoken as 'w', with no lookahead.
					case 'v' :	
						out.append('w');
						break;
					// Every 'w' gains a leading 'u'. "where" becomes "uwär", "whe " becomes
					// "uwie", "why" becomes "uwei" and "who" becomes "hu". A word-final "we"
					// becomes "uwie" and "were" becomes "uwur".
					case 'w' :
						if (lastPos) {
							out.append('u');
							out.append('w');
						} else {
							c = buf.charAt(i+1);
							switch (c) {
								case 'h':
									if (i <= value.length() - 5) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										c4 = buf.charAt(i + 4);
										if ((c2 == 'e') && (c3 == 'r') && (c4 == 'e')) {
											out.append('u');
											out.append('w');
											out.append('ä');
											out.append('r');
											i++;
											i++;
											i++;
											i++;
										} else if ((c2 == 'e') && (c3 == ' ')) {
											out.append('u');
											out.append('w');
											out.append('i');
											out.append('e');
											i++;
											i++;
										} else if (c2 == 'y') {
											out.append('u');
											out.append('w');
											out.append('e');
											out.append('i');
											i++;
											i++;
										} else if (c2 == 'o') {
											out.append('h');
											out.append('u');
											i++;
											i++;
										} else {
											out.append('u');
											out.append('w');
											i++;
										}
									} else {
										out.append('u');
										out.append('w');
									}
									break;
								case 'e':
									if (isLast(i + 1, buf)) {
										out.append('u');
										out.append('w');
										out.append('i');
										out.append('e');
										i++;									
									} else if (i <= value.length() - 4) {
										c2 = buf.charAt(i + 2);
										c3 = buf.charAt(i + 3);
										if ((c2 == 'r') && (c3 == 'e')) {
											out.append('u');
											out.append('w');
											out.append('u');
											out.append('r');
											i++;
											i++;
											i++;
										} else {
											out.append('u');
											out.append('w');
										}
									} else {
										out.append('u');
										out.append('w');									
									}
									break;
								default :
									out.append('u');
									out.append('w');
									break;
								}
							}
						break;
						
					case 'x' : 
						out.append('x');
						break;
					// Uses isLast on i itself, so a 'y' before 'd' also counts as word-final and
					// becomes 'i'.
					case 'y' : 
						if (isLast(i, buf)) {
							out.append('i');
						} else {
							c = buf.charAt(i+1);
							if (i <= value.length() - 3) {
								c2 = buf.charAt(i+2);
								// "ye" at a word end becomes "ei" without skipping, so the 'e' is
								// still handled afterwards; otherwise 'y' is the consonant 'j'.
								if ((c != ' ') && (c2 == 'e') && (isLast(i + 2, buf))) {
									out.append('e');
									out.append('i');
								} else if ((c == 'e') && (c2 == ' ') && (isLast(i + 2, buf))) {
									out.append('e');
									out.append('i');
								} else {
									out.append('j');
								}
								
							} else {
								out.append('j');
							}
						}
						break;
					// 'z' becomes 's'; 'x' and 'f' above are copied unchanged.
					case 'z' : 
						out.append('s');
						break;
					default : 
						out.append(c);
				}
			}
		
		} catch (Exception e) {
			
		}
		// Returns whatever has been appended so far, which is the full respelling unless an
		// exception ended the loop.
		return out.toString();
	}
}

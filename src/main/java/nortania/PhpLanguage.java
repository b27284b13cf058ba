/*
 * Provides PHP highlighting: it registers Language.PHP, claims six suffixes from "php" to "phps",
 * builds a PhpLexer per stream, and folds integer token codes into categories that include markup
 * ones such as TAG, ATTRIB_NAME and ATTRIB_VALUE alongside CODE and PLAIN_TEXT.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class PhpLanguage extends LanguageBase {
	public PhpLanguage() {
		super(Language.PHP, "PHP");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("php", "phtml", "php4", "php3", "php5", "phps");
	}

	/**
	 * The deprecation suppression applies to this method alone.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Lexer createLexer(CharStream stream) {
		return new PhpLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// WHITESPACE is reached from two groups, code 6 and codes 10, 14 and 28. Code 18 has no
		// case, so it yields INVALID, as does any value outside 1 to 28.
		switch (type) {
		case 6:
			tr = TokenType.WHITESPACE;
			break;

		case 4:
		case 8:
		case 11:
		case 13:
		case 15:
			tr = TokenType.PUNCTUATION;
			break;

		case 1:
		case 9:
		case 19:
			tr = TokenType.TAG;
			break;

		case 3:
		case 21:
			tr = TokenType.CODE;
			break;

		case 5:
		case 20:
			tr = TokenType.PLAIN_TEXT;
			break;

		case 10:
		case 14:
		case 28:
			tr = TokenType.WHITESPACE;
			break;

		case 12:
			tr = TokenType.ATTRIB_NAME;
			break;

		case 16:
		case 17:
			tr = TokenType.ATTRIB_VALUE;
			break;

		case 2:
		case 22:
		case 23:
			tr = TokenType.COMMENT;
			break;

		case 7:
			tr = TokenType.ESCAPE;
			break;

		case 24:
			tr = TokenType.STRING;
			break;

		case 25:
			tr = TokenType.LITERAL;
			break;

		case 26:
			tr = TokenType.KEYWORD;
			break;

		case 27:
			tr = TokenType.IDENTIFIER;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

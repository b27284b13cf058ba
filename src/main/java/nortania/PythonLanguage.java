/*
 * Adds Python to the shared highlighter: it registers Language.Python, claims "py", "python",
 * "pyw" and "cv", builds a PythonLexer for each stream, and translates integer token types into
 * TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class PythonLanguage extends LanguageBase {
	public PythonLanguage() {
		super(Language.Python, "Python");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("py", "python", "pyw", "cv");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new PythonLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		switch (type) {
		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 11:
			tr = TokenType.WHITESPACE;
			break;

		// Code 10 maps to WHITESPACE_IMPORTANT, separate from the plain WHITESPACE of code 11.
		// Codes 2 and 3 share COMMENT, and anything outside 1 to 11 is INVALID.
		case 10:
			tr = TokenType.WHITESPACE_IMPORTANT;
			break;

		case 9:
			tr = TokenType.IDENTIFIER;
			break;

		case 5:
			tr = TokenType.LITERAL;
			break;

		case 7:
			tr = TokenType.TYPE;
			break;

		case 6:
			tr = TokenType.PUNCTUATION;
			break;

		case 8:
			tr = TokenType.KEYWORD;
			break;

		case 4:
			tr = TokenType.STRING;
			break;

		case 2:
		case 3:
			tr = TokenType.COMMENT;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

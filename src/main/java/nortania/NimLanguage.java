/*
 * Hooks Nim into the shared highlighting base: it registers Language.Nim, claims the "nim" suffix,
 * wraps each character stream in a NimLexer, and maps integer token types onto TokenType
 * categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class NimLanguage extends LanguageBase {
	public NimLanguage() {
		super(Language.Nim, "Nim");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("nim");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new NimLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		switch (type) {
		case 2:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 5:
			tr = TokenType.TYPE;
			break;

		case 9:
			tr = TokenType.WHITESPACE;
			break;

		// Code 8 maps to WHITESPACE_IMPORTANT rather than the plain WHITESPACE of code 9; codes 10
		// and 11 share COMMENT, and anything outside 1 to 11 is INVALID.
		case 8:
			tr = TokenType.WHITESPACE_IMPORTANT;
			break;

		case 7:
			tr = TokenType.IDENTIFIER;
			break;

		case 6:
			tr = TokenType.KEYWORD;
			break;

		case 4:
			tr = TokenType.PUNCTUATION;
			break;

		case 10:
		case 11:
			tr = TokenType.COMMENT;
			break;

		case 1:
			tr = TokenType.STRING;
			break;

		case 3:
			tr = TokenType.LITERAL;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

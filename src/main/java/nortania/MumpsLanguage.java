/*
 * Registers Mumps with the shared highlighter under Language.Mumps, claims only the "mumps"
 * suffix, creates a MumpsLexer for each character stream, and converts integer token types to
 * TokenType values, each code getting its own category.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class MumpsLanguage extends LanguageBase {
	public MumpsLanguage() {
		super(Language.Mumps, "Mumps");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("mumps");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new MumpsLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;

		// Codes 1 to 8 each map to a distinct category; any other code gives INVALID.
		switch (type) {
		case 8:
			tr = TokenType.COMMENT;
			break;

		case 7:
			tr = TokenType.WHITESPACE;
			break;

		case 6:
			tr = TokenType.IDENTIFIER;
			break;

		case 5:
			tr = TokenType.KEYWORD;
			break;

		case 3:
			tr = TokenType.LITERAL;
			break;
		
		case 4:
			tr = TokenType.PUNCTUATION;
			break;

		case 2:
			tr = TokenType.STRING;
			break;

		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

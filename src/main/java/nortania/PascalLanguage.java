/*
 * Registers Pascal with the shared highlighter under both the "pascal" and "pas" suffixes, creates
 * a PascalLexer per character stream, and maps integer token types to TokenType values.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class PascalLanguage extends LanguageBase {
	public PascalLanguage() {
		super(Language.Pascal, "Pascal");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("pascal", "pas");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new PascalLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 8 and 9 share COMMENT, the other codes from 1 to 7 each get their own category,
		// and any value outside 1 to 9 becomes INVALID.
		switch (type) {
		case 7:
			tr = TokenType.WHITESPACE;
			break;

		case 6:
			tr = TokenType.IDENTIFIER;
			break;

		case 5:
			tr = TokenType.KEYWORD;
			break;

		case 8:
		case 9:
			tr = TokenType.COMMENT;
			break;

		case 1:
			tr = TokenType.STRING;
			break;

		case 2:
			tr = TokenType.LITERAL;
			break;
		
		case 4:
			tr = TokenType.TYPE;
			break;

		case 3:
			tr = TokenType.PUNCTUATION;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

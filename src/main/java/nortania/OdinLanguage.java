/*
 * Registers Odin with the shared highlighter, claiming the "odin" suffix, building an OdinLexer
 * for each stream and mapping integer token types to TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class OdinLanguage extends LanguageBase {
	public OdinLanguage() {
		super(Language.Odin, "Odin");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("odin");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new OdinLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 8 and 9 share COMMENT, the codes from 1 to 7 each get a distinct category, and any
		// other value is INVALID.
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

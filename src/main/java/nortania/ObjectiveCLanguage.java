/*
 * Adds Objective-C to the shared highlighter: the constructor registers Language.ObjC as
 * "Objective-C", the single claimed suffix is "m", createLexer builds an ObjectiveCLexer per
 * stream, and toTokenType sorts integer codes into TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class ObjectiveCLanguage extends LanguageBase {
	public ObjectiveCLanguage() {
		super(Language.ObjC, "Objective-C");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("m");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new ObjectiveCLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 1 to 10 are all covered, with 9 and 10 both treated as COMMENT; every other value
		// falls through to INVALID.
		switch (type) {
		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 8:
			tr = TokenType.WHITESPACE;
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

		case 9:
		case 10:
			tr = TokenType.COMMENT;
			break;

		case 2:
			tr = TokenType.STRING;
			break;

		case 3:
			tr = TokenType.LITERAL;
			break;

		case 5:
			tr = TokenType.TYPE;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

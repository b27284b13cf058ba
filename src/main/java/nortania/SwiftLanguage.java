/*
 * Adds Swift to the shared highlighter under the "swift" suffix, creating a SwiftLexer per stream
 * and mapping integer token types onto TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class SwiftLanguage extends LanguageBase {
	public SwiftLanguage() {
		super(Language.Swift, "Swift");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("swift");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new SwiftLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 4 and 7 both yield IDENTIFIER and codes 9 and 10 both yield COMMENT; anything
		// outside 1 to 10 is INVALID.
		switch (type) {
		case 8:
			tr = TokenType.WHITESPACE;
			break;

		case 4:
		case 7:
			tr = TokenType.IDENTIFIER;
			break;

		case 6:
			tr = TokenType.KEYWORD;
			break;

		case 1:
			tr = TokenType.STRING;
			break;

		case 2:
			tr = TokenType.LITERAL;
			break;
		
		case 5:
			tr = TokenType.TYPE;
			break;

		case 9:
		case 10:
			tr = TokenType.COMMENT;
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

/*
 * Registers properties files under Language.Properties with the "properties" suffix, builds a
 * PropertiesLexer per stream, and maps integer token codes to COMMENT, WHITESPACE, ATTRIB_NAME,
 * PUNCTUATION and ATTRIB_VALUE.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class PropertiesLanguage extends LanguageBase {
	public PropertiesLanguage() {
		super(Language.Properties, "Properties");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("properties");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new PropertiesLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;

		// Code 6 has no case, so it falls to INVALID, as does any code outside 1 to 9; four codes
		// share WHITESPACE.
		switch (type) {
		case 1:
			tr = TokenType.COMMENT;
			break;

		case 2:
		case 5:
		case 8:
		case 9:
			tr = TokenType.WHITESPACE;
			break;

		case 3:
			tr = TokenType.ATTRIB_NAME;
			break;

		case 4:
			tr = TokenType.PUNCTUATION;
			break;

		case 7:
			tr = TokenType.ATTRIB_VALUE;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

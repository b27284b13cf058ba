/*
 * Adds shell scripts to the shared highlighter: it registers Language.ShellScript as "Shell
 * Script", claims "bash", "bsh", "csh" and "sh", builds a ShellScriptLexer per stream, and folds
 * many integer token codes into a handful of categories, including VARIABLE, which no other
 * language here uses.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class ShellScriptLanguage extends LanguageBase {
	public ShellScriptLanguage() {
		super(Language.ShellScript, "Shell Script");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("bash", "bsh", "csh", "sh");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Lexer createLexer(CharStream stream) {
		return new ShellScriptLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 12, 14, 55 and 58 have no case, so they come out INVALID, like any value outside 1
		// to 67. ESCAPE is reached from code 5 and from codes 29 and 66, and WHITESPACE from codes
		// 18 and 19 and from codes 53 and 63.
		switch (type) {
		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 4:
			tr = TokenType.KEYWORD;
			break;

		case 5:
			tr = TokenType.ESCAPE;
			break;

		case 6:
		case 7:
		case 20:
		case 21:
		case 22:
		case 28:
		case 32:
		case 33:
		case 40:
		case 45:
			tr = TokenType.VARIABLE;
			break;

		case 13:
		case 16:
		case 24:
		case 25:
		case 41:
		case 48:
		case 49:
		case 54:
		case 59:
		case 60:
		case 64:
		case 65:
			tr = TokenType.PUNCTUATION;
			break;

		case 18:
		case 19:
			tr = TokenType.WHITESPACE;
			break;

		case 2:
			tr = TokenType.COMMENT;
			break;

		case 3:
			tr = TokenType.CODE;
			break;

		case 15:
		case 27:
		case 50:
		case 61:
			tr = TokenType.LITERAL;
			break;

		case 17:
		case 26:
		case 51:
		case 62:
			tr = TokenType.IDENTIFIER;
			break;

		case 8:
		case 9:
		case 10:
		case 11:
		case 23:
		case 30:
		case 31:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 42:
		case 43:
		case 44:
		case 46:
		case 47:
		case 52:
		case 56:
		case 57:
		case 67:
			tr = TokenType.STRING;
			break;

		case 29:
		case 66:
			tr = TokenType.ESCAPE;
			break;

		case 53:
		case 63:
			tr = TokenType.WHITESPACE;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}

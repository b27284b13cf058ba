package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

/**
 * A language for syntax highlighting: its file extensions and the ANTLR lexer that splits a text into
 * highlighted ranges.
 */
public abstract class LanguageBase {
	private final Language language;
	private final String displayName;

	protected LanguageBase(Language language, String displayName) {
		this.language = language;
		this.displayName = displayName;
	}

	public abstract List<String> getExtensions();

	protected abstract Lexer createLexer(CharStream stream);

	protected abstract TokenType toTokenType(int type);

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Ranges in char offsets of the text for every token the lexer emits, hidden ones included.
	 */
	public List<TokenRange> tokenize(String text) {
		Lexer lexer = createLexer(CharStreams.fromString(text));
		lexer.removeErrorListeners();
		List<TokenRange> ranges = new ArrayList<>();
		// The lexer counts code points; offsets advance from the previous token to stay linear.
		int point = 0;
		int offset = 0;
		for (Token token = lexer.nextToken(); token.getType() != Token.EOF; token = lexer.nextToken()) {
			int start = text.offsetByCodePoints(offset, token.getStartIndex() - point);
			int end = text.offsetByCodePoints(start, token.getStopIndex() + 1 - token.getStartIndex());
			ranges.add(new TokenRange(start, end, toTokenType(token.getType())));
			point = token.getStopIndex() + 1;
			offset = end;
		}
		return ranges;
	}

	static LanguageBase forFileName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		for (LanguageBase language : All.LANGUAGES) {
			if (language.getExtensions().contains(extension)) {
				return language;
			}
		}
		return null;
	}

	private static final class All {
		static final List<LanguageBase> LANGUAGES = List.of(new KotlinLanguage(), new LuaLanguage(),
				new MarkdownLanguage(), new MumpsLanguage(), new NimLanguage(), new ObjectiveCLanguage(),
				new OdinLanguage(), new PascalLanguage(), new PerlLanguage(), new PhpLanguage(),
				new PropertiesLanguage(), new PythonLanguage(), new RubyLanguage(), new RustLanguage(),
				new ScalaLanguage(), new ShellScriptLanguage(), new SqlLanguage(), new SwiftLanguage(),
				new TomlLanguage());
	}
}

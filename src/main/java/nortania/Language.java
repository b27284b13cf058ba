package nortania;

/**
 * The languages that syntax highlighting knows.
 */
public enum Language {
	Kotlin, Lua, MarkDown, Mumps, Nim, ObjC, Odin, Pascal, Perl, PHP, Properties, Python, Ruby, Rust, Scala,
	ShellScript, SQL, Swift, TOML
}

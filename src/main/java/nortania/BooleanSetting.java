package nortania;

/**
 * A boolean setting whose key and default come from the SettingDefinition on the type that the
 * subclass extends.
 */
public abstract class BooleanSetting
{
    private final SettingDefinition definition = getClass().getAnnotatedSuperclass().getAnnotation(SettingDefinition.class);

    public boolean getValue()
    {
        return Settings.getBoolean(this.definition.key(), this.definition.def());
    }
}

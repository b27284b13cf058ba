package nortania;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Key, default and description of a setting, put on the setting type that a setting class
 * extends.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE_USE)
public @interface SettingDefinition
{
    String key();

    boolean def();

    String desc();
}

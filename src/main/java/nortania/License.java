package nortania;

/**
 * A registered licence; the number of update periods it covers decides which builds it covers.
 */
public interface License
{
    int getUpdatePeriods();
}

/*
 * Growable int array: when full, add grows capacity to 2 * size + 1, so capacity 0 becomes 1;
 * toArray copies only filled values.
 */
package nortania;

import java.util.Arrays;

final class IntList
{
  private int[] values;
  private int size;

  IntList(final int capacity)
  {
    this.values = new int[capacity];
  }

  void add(final int value)
  {
    if (size == values.length) values = Arrays.copyOf(values, 2 * size + 1);
    values[size++] = value;
  }

  int[] toArray()
  {
    return Arrays.copyOf(values, size);
  }
}

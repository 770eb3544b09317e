/*
 * An empty interface over T, with no supertypes or members.
 */
package ui.property

public interface PropertyBase<T>

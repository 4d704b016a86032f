// Stands in for the popup-menu library (net.a.a): the popup's item-click listener.
package net.a.a;

public interface a {
    void a(int index);
}

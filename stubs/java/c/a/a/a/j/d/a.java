// Replacement for Google Play services vision's TextBlock, under its shrunk name c.a.a.a.j.d.a:
// one block of recognized text; a() is its text.
package c.a.a.a.j.d;

public class a {
    private final String text;

    a(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}

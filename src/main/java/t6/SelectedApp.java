/*
 * Label and package pair with value equality on both fields. The same package under two labels
 * counts as two different apps.
 */
package t6;

import java.util.Objects;

/**
 * An app whose notifications flash; stored as JSON under apps_list2.
 */
public final class SelectedApp {
    public String label;
    public String packageName;

    public SelectedApp(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof SelectedApp)) {
            return false;
        }
        SelectedApp other = (SelectedApp) o;
        return Objects.equals(label, other.label) && Objects.equals(packageName, other.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal apps land in the same hash bucket.
        return Objects.hash(label, packageName);
    }
}

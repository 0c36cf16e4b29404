// Stand-in for the droidninja FilePicker library, written for this project.
package droidninja.filepicker.models.sort;

/** How picked documents are ordered in the result: {@link #name} sorts by file name. */
public enum SortingTypes {
    name
}

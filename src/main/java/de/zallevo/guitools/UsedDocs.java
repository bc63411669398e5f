/*
 * Keeps a newest-first list of up to five opened documents, each a file name with its directory.
 * The list is stored in a Preferences node under the key USED_DOCS. The constructor loads the
 * stored list and drops entries whose file no longer exists. insertNewElement moves a document to
 * the front, and writeListToPrefs must be called to save changes. The index-based getters read
 * entries by position, with index 0 the newest.
 */
package de.zallevo.guitools;

import java.io.File;
import java.util.Stack;
import java.util.prefs.Preferences;

public class UsedDocs extends Stack {

    private int maxElements = 5;
    private Preferences prefs;

    public UsedDocs(Preferences preferences) {
        super();
        prefs = preferences;
        readListFromPrefs();
    }

    public void insertNewElement(String filename, String pathname) {
        usedDoc udoc = new usedDoc(filename, pathname);
        // Equality is file name plus path, so reopening a document moves it to the front instead
        // of duplicating it.
        if (contains(udoc)) {
            remove(udoc);
        }

        add(0, udoc);

        // Each call adds one entry, so dropping the last one keeps the list at maxElements.
        if (size() > maxElements) {
            remove(size() - 1);
        }
    }

    public final void readListFromPrefs() {
        // The stored text is the entry count on the first line, then one "file TAB path" line per
        // entry; without a stored value the default gives a count of 0.
        String[] lines = prefs.get("USED_DOCS", "0\n").split("\n");

        for (int i = 0; i < Integer.parseInt(lines[0]); i++) {
            // The -1 limit keeps an empty trailing path as parts[1] instead of dropping it; push
            // appends, so the stored order is kept.
            String[] parts = lines[i + 1].split("\t", -1);
            usedDoc udoc = new usedDoc(parts[0], parts[1]);
            if (udoc.check()) {
                push(udoc);
            }
        }
    }

    public void writeListToPrefs() {
        String text = "" + size() + "\n";
        for (int i = 0; i < size(); i++) {
            text += ((usedDoc) get(i)).prints() + "\n";
        }
        prefs.put("USED_DOCS", text);
    }

    public void printList() {
        for (int i = 0; i < size(); i++) {
            System.out.println(((usedDoc) get(i)).prints());
        }
    }

    public String getDisplayName(int i) {
        return ((usedDoc) get(i)).displayName;
    }

    public String getFileName(int i) {
        return ((usedDoc) get(i)).fileName;
    }

    public String getPathName(int i) {
        return ((usedDoc) get(i)).pathName;
    }

    public boolean check(int i) {
        return ((usedDoc) get(i)).check();
    }

    private class usedDoc {

        String displayName = "";
        String fileName = "";
        String pathName = "";

        public usedDoc(String fn, String pn) {
            fileName = fn;
            pathName = pn;
            displayName = fn;
        }

        public boolean check() {
            boolean ergebnis = false;
            if (!pathName.equals("") && !fileName.equals("")) {
                ergebnis = new File(pathName, fileName).exists();
            }
            return ergebnis;
        }

        @Override
        public boolean equals(Object o) {
            if (((usedDoc) o).fileName.equals(fileName) && ((usedDoc) o).pathName.equals(pathName)) {
                return true;
            }
            return false;
        }

        public String prints() {
            return fileName + "\t" + pathName;
        }
    }
}

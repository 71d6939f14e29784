// Stand-in for RcvAdapter: one entry of a sectioned list, either a section (with its section
// object, e.g. a title) or a data item (with its data object).
package com.lwkandroid.rcvadapter.bean;

public class RcvSectionWrapper {
    private final boolean section;
    private final Object sectionObject;
    private final Object data;

    public RcvSectionWrapper(boolean isSection, Object sectionObject, Object data) {
        this.section = isSection;
        this.sectionObject = sectionObject;
        this.data = data;
    }

    /** True for a section entry. */
    public boolean isSection() {
        return section;
    }

    /** The section object of a section entry. */
    public Object getSection() {
        return sectionObject;
    }

    /** The data object of a data entry. */
    public Object getData() {
        return data;
    }
}

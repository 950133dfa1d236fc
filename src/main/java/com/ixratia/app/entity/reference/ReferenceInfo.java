/*
 * Groups assistant contact details and a title/value pair as public fields with no null defaults.
 */
package com.ixratia.app.entity.reference;

public class ReferenceInfo {

    public AssistantBean assistant;
    public BpBean bp;

    public static class AssistantBean {

        public String contact;
        public String document_02;
        public String document_01;
        public String avatar_url;
    }

    public static class BpBean {

        public String title;
        public String value;
    }
}

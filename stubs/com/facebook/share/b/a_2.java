/*
 * Stand-in for the Facebook SDK's invite content: the link that the invite carries, built by
 * new a_2.b().a(url).a().
 */
package com.facebook.share.b;

public class a_2 {

    private final String link;

    private a_2(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public static class b {
        private String link;

        public b a(String link) {
            this.link = link;
            return this;
        }

        public a_2 a() {
            return new a_2(link);
        }
    }
}

// Stand-in for a Google+ person (not rebuilt here): the signed-in player's id and image.
package com.google.android.gms.plus.model.people;

public class Person {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String id;
    private final Image image;

    public Person(String id, String imageUrl) {
        this.id = id;
        this.image = new Image(imageUrl);
    }

    public String getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }
}

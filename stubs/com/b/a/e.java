/*
 * Stand-in for the callback type of an outside image library that the app calls under shortened
 * names (com.b.a). It is this project's own code: v hands each call on to Picasso 2.5.2, and an
 * e receives Picasso's Callback: a() on success, b() on error.
 */
package com.b.a;

public interface e {
    /** The image was loaded. */
    void a();

    /** The image could not be loaded. */
    void b();
}

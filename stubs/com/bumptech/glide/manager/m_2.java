// Stand-in for a shrunk Glide manager interface that declares no calls the app makes.
package com.bumptech.glide.manager;

public interface m_2 {
}

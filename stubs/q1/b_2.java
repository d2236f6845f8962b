// Stand-in for Glide's shrunk ResourceTranscoder: f turns one resource into another.
package q1;

import c1.h_2;

import e1.u_2;

public interface b_2 {
    u_2 f(u_2 resource, h_2 options);
}

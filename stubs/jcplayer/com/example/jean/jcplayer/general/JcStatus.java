// Stand-in for the JcPlayer library (com.example.jean.jcplayer), which no registry here serves:
// the status type the listener's callbacks take.
package com.example.jean.jcplayer.general;

public class JcStatus {
}

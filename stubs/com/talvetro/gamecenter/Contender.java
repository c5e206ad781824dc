// Stand-in for the game-center SDK's challenge opponent; the app only passes it on.
package com.talvetro.gamecenter;

public class Contender {
}

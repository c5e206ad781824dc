package com.dorredex.yumsters.talvetro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the program as a device would and plays the steps given
 * in the system property "play". Not one of the tests: its name keeps it out of "mvn test".
 */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		Device.start().run(System.getProperty("play", "wait 5000 shot start"));
	}
}

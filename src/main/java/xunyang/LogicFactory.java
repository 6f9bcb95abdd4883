package xunyang;

import main.MainMidlet;

/**
 * Makes the shared logic object. Its save and load run MainMidlet's own routines, which keep the
 * score in the "saveGame" store.
 */
public final class LogicFactory {
    public static GameLogic create() {
        return new GameLogic() {
            public void save(MainMidlet midlet) {
                MainMidlet.saveProgress();
            }

            public void load(MainMidlet midlet) {
                MainMidlet.loadProgress();
            }
        };
    }
}

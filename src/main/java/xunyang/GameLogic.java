package xunyang;

import main.MainMidlet;

/**
 * Saves and loads the game for the midlet it is handed.
 */
public interface GameLogic {
    void save(MainMidlet midlet);

    void load(MainMidlet midlet);
}

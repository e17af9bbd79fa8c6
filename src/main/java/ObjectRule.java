/**
 * Storage class for a rule, to be used with LevelManager.
 */ 
class ObjectRule {
    public int levelMin;
    public int levelMax;
    public int levelMod;
    public int levelModVal;
    public int countMin;
    public int countMax;
    public int countIncr;
    public int z;
    /**
     * Package-private, unlike the public int fields above.
     */
    String impl;
    String[] args;
}

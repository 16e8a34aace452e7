package io.github.melsarix.magick.spell;

/**
 * Lists the names of all the spells, included the powder in here.
 * 
 * @category Spells
 * 
 */
public class SpellNames 
{
    public static final String ZAP = "\u00a7eElectrus";
    public static final String FIRE = "\u00a7cIgnitus"; 
    public static final String ICE = "\u00a7bFreezo"; 
    public static final String DAMAGE = "\u00a77Damagus";
    public static final String POISON = "\u00a7aToxicus";
    public static final String FLING = "\u00a7fFlyus";
    public static final String FIELD = "\u00a72Protectus";
    public static final String SIGNAL = "\u00a75Signus";
    public static final String DEATH = "\u00a7aAvada Kedavra";
    public static final String INVIS = "\u00a7fInvisible";
    public static final String TELEPORT = "\u00a72Teleport";
    public static final String METEOR = "\u00a7cAstrosus";
    /**
     * Spell.consumePowder compares this exactly with the display name of a sugar stack, so
     * changing it changes which items are consumed to pay for spells.
     */
    public static final String MAGICK_POWDER = "\u00a75Magick Powder";
    public static final String PULL = "\u00a7fPullis";
    public static final String HEAL = "\u00a7cHealus";
    public static final String COPY = "\u00a7fCopyus";
    public static final String ELDER = "\u00a70Elderius";
	public static final String VAMP = "\u00a70Vampus";
	public static final String XPDRAIN = "\u00a72Expus Dranius";
	public static final String THIEF = "\u00a70Thievus";
}

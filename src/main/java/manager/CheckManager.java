/*
 * Gathers every check and tracker into one object that the plugin creates once and that the rest
 * of the code reaches through public fields. Most checks are built by field initializers with no
 * arguments, and the eight that need the plugin instance are built in the constructor. The plugin
 * registers several of these fields as event listeners and calls their periodic methods from its
 * scheduled tasks. Each field therefore holds one instance that serves all players, keeping its
 * own per-player maps.
 */
package manager;

import anticheat.tracking.MovementTracker;
import anticheat.tracking.VelocityTracker;

import check.AirJumpCheck;
import check.BreakCheck;
import check.ClimbCheck;
import check.FallCheck;
import check.FlyCheck;
import check.GlideCheck;
import check.InteractCheck;
import check.InventoryCheck;
import check.LadderCheck;
import check.LiquidCheck;
import check.MovementData;
import check.NoFallCheck;
import check.NoSlowCheck;
import check.PhaseCheck;
import check.PlaceCheck;
import check.RegenCheck;
import check.SpeedCheck;
import check.StepCheck;
import check.StrafeCheck;
import check.ToggleSpeedCheck;
import check.UseItemCheck;
import check.VehicleCheck;
import check.VerticalMoveCheck;

import checks.packet.BlinkCheck;
import checks.packet.PacketChecks;
import checks.packet.PacketOrderCheck;
import checks.packet.PacketTimingCheck;
import checks.packet.TimerCheck;

import combat.checks.AimCheck;
import combat.checks.AngleCheck;
import combat.checks.AttackCheck;
import combat.checks.AttackPatternCheck;
import combat.checks.ClickCheck;
import combat.checks.CriticalsCheck;
import combat.checks.HitSpeedCheck;
import combat.checks.ReachCheck;
import combat.checks.RotationCheck;
import combat.checks.VelocityCheck;

import me.islandscout.hawk.Hawk;

/**
 * Holds one instance of each check and of the state it keeps per player.
 */
public final class CheckManager {

    /**
     * Left null at declaration and assigned in the constructor, because each of these eight takes
     * the plugin instance; nothing can read them before the constructor body has run.
     */
    public PacketChecks packetRateCheck;
    public ReachCheck reachCheck;
    public HitSpeedCheck hitSpeedCheck;
    public VelocityCheck velocityCheck;
    public ToggleSpeedCheck toggleCheck;
    public VerticalMoveCheck verticalMoveCheck;
    public VelocityTracker velocityTracker;
    public MovementTracker positionTracker;
    /**
     * Field initializers run in declaration order before the constructor body, so movementCheck,
     * speedCheck and the no-argument checks below already exist when the constructor builds the
     * others.
     */
    public MovementData movementCheck = new MovementData();
    public SpeedCheck speedCheck = new SpeedCheck();

    public FlyCheck flyCheck = new FlyCheck();
    public AirJumpCheck airJumpCheck = new AirJumpCheck();
    public FallCheck fallCheck = new FallCheck();
    public StepCheck stepCheck = new StepCheck();
    public NoSlowCheck noSlowCheck = new NoSlowCheck();
    public GlideCheck glideCheck = new GlideCheck();
    public VehicleCheck vehicleCheck = new VehicleCheck();
    public PhaseCheck phaseCheck = new PhaseCheck();
    public StrafeCheck strafeCheck = new StrafeCheck();
    public NoFallCheck noFallCheck = new NoFallCheck();
    public ClimbCheck climbCheck = new ClimbCheck();
    public LiquidCheck liquidCheck = new LiquidCheck();
    public LadderCheck ladderCheck = new LadderCheck();
    public PlaceCheck placeCheck = new PlaceCheck();
    public InteractCheck interactCheck = new InteractCheck();
    public BreakCheck breakCheck = new BreakCheck();
    public InventoryCheck inventoryCheck = new InventoryCheck();
    public UseItemCheck useItemCheck = new UseItemCheck();
    public RegenCheck regenCheck = new RegenCheck();
    public AttackCheck attackCheck = new AttackCheck();
    public AttackPatternCheck attackPatternCheck = new AttackPatternCheck();
    public RotationCheck rotationCheck = new RotationCheck();
    public ClickCheck clickCheck = new ClickCheck();
    public AimCheck aimCheck = new AimCheck();
    public AngleCheck angleCheck = new AngleCheck();
    public CriticalsCheck criticalsCheck = new CriticalsCheck();
    public PacketTimingCheck packetTimingCheck = new PacketTimingCheck();
    public PacketOrderCheck packetOrderCheck = new PacketOrderCheck();
    public BlinkCheck blinkCheck = new BlinkCheck();
    public TimerCheck timerCheck = new TimerCheck();

    /**
     * Called from onEnable after permissions, configKeys, the loaded settings, alerts and
     * punishments are set, but before playerData, trackers, database, notifications and
     * sessionData, which are still null on the plugin while these constructors run.
     */
    public CheckManager(Hawk hawk){
        packetRateCheck = new PacketChecks(hawk);
        reachCheck = new ReachCheck(hawk);
        hitSpeedCheck = new HitSpeedCheck(hawk);
        velocityCheck = new VelocityCheck(hawk);
        toggleCheck = new ToggleSpeedCheck(hawk);
        verticalMoveCheck = new VerticalMoveCheck(hawk);
        velocityTracker = new VelocityTracker(hawk);
        positionTracker = new MovementTracker(hawk);
    }
}

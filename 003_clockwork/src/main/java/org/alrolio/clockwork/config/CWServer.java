/*
 * Defines the server-side gameplay settings for clockwork as a single config object. Each public
 * final field is built by a ConfigBase helper when the object is constructed: group() opens a
 * named section, and f() or i() adds a float or int value with its default, minimum, maximum, file
 * key and help text. Field initializers run in textual order, so the order of declarations is also
 * the layout order, and each value falls under the nearest group() declared above it. Every group
 * uses depth 0, which makes all sections siblings at the top level rather than nested ones. All
 * help text comes from constants in the nested Comments class.
 */
package org.alrolio.clockwork.config;

import net.createmod.catnip.config.ConfigBase;

/**
 * clockwork 的服务端配置：物理倍率、气体网络、机械/动力部件等 gameplay 参数集中在此。
 */
public class CWServer extends ConfigBase {

    /**
     * Returns the constant "server", which ConfigBase uses to identify this config; the name is
     * fixed and does not come from the class name.
     */
    @Override
    public String getName() {
        return "server";
    }

    // ===== 物理：各部件施力的全局倍率与上限 =====
    public final ConfigGroup physics = group(0, "physics", Comments.physics);
    /**
     * The range is 0 to 100, so the multiplier can never go negative; at 0 the scaled propeller
     * thrust becomes zero.
     */
    public final ConfigFloat propellerForceMultiplier = f(1.0F, 0.0F, 100.0F, "propellerForceMultiplier", Comments.propellerForceMultiplier);
    /**
     * The force cap and the torque cap on the next line share a default of 2,000,000 and a ceiling
     * of 1e9. They are separate values, so lowering one leaves the other unchanged.
     */
    public final ConfigFloat propellerMaxForce = f(2_000_000.0F, 0.0F, 1_000_000_000.0F, "propellerMaxForce", Comments.propellerMaxForce);
    public final ConfigFloat propellerMaxTorque = f(2_000_000.0F, 0.0F, 1_000_000_000.0F, "propellerMaxTorque", Comments.propellerMaxTorque);
    // 单片螺旋桨叶片的最大展长（格）：工作台加长上限、长度夹取、叶片渲染包围盒都读它
    public final ConfigInt maxBladeSize = i(8, 1, 64, "maxBladeSize", Comments.maxBladeSize);

    // ===== 热气球 / 浮力 =====
    public final ConfigGroup balloons = group(0, "balloons", Comments.balloons);
    /**
     * This is the buoyancy counterpart of propellerForceMultiplier, with the same 0 to 100 range
     * and the same 1.0 default.
     */
    public final ConfigFloat balloonForceMultiplier = f(1.0F, 0.0F, 100.0F, "balloonForceMultiplier", Comments.balloonForceMultiplier);
    // 气球内部体积扫描的方块数上限，防止卡顿
    public final ConfigInt balloonMaxScanVolume = i(20000, 64, 2_000_000, "balloonMaxScanVolume", Comments.balloonMaxScanVolume);
    /**
     * The shell scan limit is separate from the interior volume limit above (4000 against 20000 by
     * default). Both limits share a floor of 64 blocks, so neither scan can be configured down to
     * nothing.
     */
    public final ConfigInt balloonMaxScanSurface = i(4000, 64, 2_000_000, "balloonMaxScanSurface", Comments.balloonMaxScanSurface);
    // 热气球封口的射线检测最大距离（格）
    public final ConfigInt balloonMaxRaycastDistance = i(16, 1, 128, "balloonMaxRaycastDistance", Comments.balloonMaxRaycastDistance);

    // ===== 气体网络 =====
    public final ConfigGroup gas = group(0, "gas", Comments.gas);
    // 每 tick 压力自然衰减比例（0 = 不漏气）
    public final ConfigFloat gasPressureDecay = f(0.02F, 0.0F, 1.0F, "gasPressureDecay", Comments.gasPressureDecay);
    /**
     * The minimum of 1 keeps a node's capacity from ever being zero.
     */
    public final ConfigInt ductNodeCapacity = i(1000, 1, 100_000, "ductNodeCapacity", Comments.ductNodeCapacity);
    // 环境三量：气体与环境换热的目标温度、环境压力与每刻换热比例（旧版按维度/海拔给出温度）
    public final ConfigFloat gasAmbientTemperature = f(293.0F, 1.0F, 5000.0F, "gasAmbientTemperature", Comments.gasAmbientTemperature);
    /**
     * The default of 101325 Pa is one standard atmosphere. The floor of 1 keeps ambient pressure
     * strictly positive.
     */
    public final ConfigFloat gasAmbientPressure = f(101325.0F, 1.0F, 1_000_000_000.0F, "gasAmbientPressure", Comments.gasAmbientPressure);
    /**
     * Example by the rule in its help text: gas at 393 K with a 293 K ambient has a 100 K gap, and
     * at the default 0.005 the first tick closes 0.5 K of it.
     */
    public final ConfigFloat gasAmbientHeatExchange = f(0.005F, 0.0F, 1.0F, "gasAmbientHeatExchange", Comments.gasAmbientHeatExchange);
    // 压差→质量流量的系数 [kg/(tick*Pa)]：默认 1e-6 时 1e5 Pa 压差每 tick 推 0.1 kg 气体
    public final ConfigFloat gasFlowPerPascal = f(1.0e-6F, 0.0F, 1.0F, "gasFlowPerPascal", Comments.gasFlowPerPascal);
    // 普通金属连接的基础导热率 [1/tick]；导热与流动无关
    public final ConfigFloat gasThermalConductivity = f(0.1F, 0.0F, 1.0F, "gasThermalConductivity", Comments.gasThermalConductivity);
    // 铜接头：通流倍率，以及与 gasThermalConductivity 取较大者的导热率
    public final ConfigFloat copperDuctFlowScale = f(1.5F, 0.1F, 10.0F, "copperDuctFlowScale", Comments.copperDuctFlowScale);
    /**
     * The effective copper rate is the larger of this value and gasThermalConductivity. With the
     * defaults that is max(0.15, 0.1) = 0.15, but if the base rate is raised to 0.2, copper also
     * uses 0.2.
     */
    public final ConfigFloat copperDuctThermalConductivity = f(0.15F, 0.0F, 1.0F, "copperDuctThermalConductivity", Comments.copperDuctThermalConductivity);
    // 智能边件的压差 [Pa] / 温度 [K] 阈值，配合方块状态里的高于/低于档位使用
    public final ConfigFloat smartDuctPressureThreshold = f(200_000.0F, 0.0F, 1_000_000_000.0F, "smartDuctPressureThreshold", Comments.smartDuctPressureThreshold);
    /**
     * Unlike the pressure threshold, whose floor is 0, the temperature threshold has a floor of 1
     * K.
     */
    public final ConfigFloat smartDuctTemperatureThreshold = f(500.0F, 1.0F, 5000.0F, "smartDuctTemperatureThreshold", Comments.smartDuctTemperatureThreshold);
    // 空气压缩机每 RPM 每 tick 的产气质量与停机压力（Pa）——旧版同名配置
    public final ConfigFloat airCompressorSpeed = f(0.0001F, 0.0F, 10.0F, "airCompressorSpeed", Comments.airCompressorSpeed);
    /**
     * The default stop pressure of 1,000,000 Pa is about 9.87 times gasAmbientPressure (1e6 /
     * 101325). Example for the rate above: at 256 RPM, 0.0001 kg per RPM per tick gives 0.0256 kg
     * per tick.
     */
    public final ConfigFloat airCompressorMaxPressure = f(1_000_000.0F, 0.0F, 1_000_000_000.0F, "airCompressorMaxPressure", Comments.airCompressorMaxPressure);
    // 空气压缩机的副产以太：外部空气密度低于此值时产出；0 或负数 = 禁用
    public final ConfigFloat airCompressorHeliumAirDensity = f(0.3F, -1.0F, 10.0F, "airCompressorHeliumAirDensity", Comments.airCompressorHeliumAirDensity);
    // 创造气源维持的目标压力（Pa）/温度（K）
    public final ConfigFloat creativeGasGeneratorPressure = f(1_013_250.0F, 0.0F, 1_000_000_000.0F, "creativeGasGeneratorPressure", Comments.creativeGasGeneratorPressure);
    /**
     * The pressure default of 1,013,250 Pa is exactly ten times the ambient default. The
     * temperature default of 293 K equals gasAmbientTemperature, so gas from this source starts
     * with no temperature gap to the environment.
     */
    public final ConfigFloat creativeGasGeneratorTemperature = f(293.0F, 1.0F, 5000.0F, "creativeGasGeneratorTemperature", Comments.creativeGasGeneratorTemperature);
    // 煤炉每 tick 最多注入的热能上限（J）：旧版硬编码 10000 J/tick（目标温度 850K）
    public final ConfigFloat coalBurnerMaxJoulesPerTick = f(10_000.0F, 0.0F, 1_000_000_000.0F, "coalBurnerMaxJoulesPerTick", Comments.coalBurnerMaxJoulesPerTick);
    // 蒸汽提取器每 tick 最大产汽质量（kg/t）——旧版硬编码 0.1 kg/tick
    public final ConfigFloat steamGeneratorMaxMass = f(0.1F, 0.0F, 100.0F, "steamGeneratorMaxMass", Comments.steamGeneratorMaxMass);
    // 热气机：每高出 290K 这么多 K 算一档，20 档满效率（旧版 60）
    public final ConfigFloat sterlingEngineTemperatureIncrement = f(60.0F, 1.0F, 1000.0F, "sterlingEngineTemperatureIncrement", Comments.engineTemperatureIncrement);
    // 热气机满效率时每 tick 消耗的热能与应力容量
    public final ConfigFloat sterlingEngineMaxHeatLoss = f(5000.0F, 0.0F, 1_000_000_000.0F, "sterlingEngineMaxHeatLoss", Comments.engineMaxHeatLoss);
    /**
     * The heat drain above and this stress capacity are both described as full-efficiency figures,
     * so they scale together with the engine's efficiency band.
     */
    public final ConfigFloat sterlingEngineStressCapacity = f(16384.0F, 0.0F, 1_000_000_000.0F, "sterlingEngineStressCapacity", Comments.sterlingEngineStressCapacity);
    // 燃气机：满效率所需的质量流量 [kg/s]；0 = 只要通气就满效率
    public final ConfigFloat gasEngineFlowForFullEfficiency = f(5.0F, 0.0F, 1000.0F, "gasEngineFlowForFullEfficiency", Comments.gasEngineFlowForFullEfficiency);
    // 燃气机低于最小流量不产动力；流量按步长分档（0 = 不分档）
    public final ConfigFloat gasEngineMinimumFlowRate = f(0.5F, 0.0F, 1000.0F, "gasEngineMinimumFlowRate", Comments.gasEngineMinimumFlowRate);
    /**
     * A minimum of 0.5 kg/s against a full-efficiency flow of 5.0 kg/s sets the default working
     * band. Nothing in this class checks that the minimum stays below the full-efficiency flow.
     */
    public final ConfigFloat gasEngineFlowRateIncrement = f(0.25F, 0.0F, 1000.0F, "gasEngineFlowRateIncrement", Comments.gasEngineFlowRateIncrement);
    // 燃气机温度增量：每高出 290K 这么多 K 算一档，20 档满效率（旧版 60）
    public final ConfigFloat gasEngineTemperatureIncrement = f(60.0F, 1.0F, 1000.0F, "gasEngineTemperatureIncrement", Comments.gasEngineTemperatureIncrement);
    /**
     * The default of 5000 J/tick matches sterlingEngineMaxHeatLoss, while the gas engine keeps its
     * own separate key.
     */
    public final ConfigFloat gasEngineMaxHeatLoss = f(5000.0F, 0.0F, 1_000_000_000.0F, "gasEngineMaxHeatLoss", Comments.gasEngineMaxHeatLoss);
    // 气体推进器推力倍率（旧版 gasThrusterForceMul = 200）
    public final ConfigFloat gasThrusterForceMultiplier = f(200.0F, 0.0F, 1_000_000.0F, "gasThrusterForceMultiplier", Comments.gasThrusterForceMultiplier);
    // 气体加热器的温度分档阈值（K）：被动热源 / 加热 / 超级加热（旧版 500/800/1300）
    public final ConfigFloat heaterSmoulderingTemp = f(500.0F, 1.0F, 10_000.0F, "heaterSmoulderingTemp", Comments.heaterSmoulderingTemp);
    /**
     * Each heater threshold is range-checked on its own (1 to 10000 K). The ordering 500 < 800 <
     * 1300 holds only through the defaults and is not enforced here.
     */
    public final ConfigFloat heaterKindledTemp = f(800.0F, 1.0F, 10_000.0F, "heaterKindledTemp", Comments.heaterKindledTemp);
    /**
     * By the rule in the help text, the default 1300 K for the top tier is 800 K above the passive
     * tier at 500 K.
     */
    public final ConfigFloat heaterSeethingTemp = f(1300.0F, 1.0F, 10_000.0F, "heaterSeethingTemp", Comments.heaterSeethingTemp);

    // ===== 机械 / 动力部件 =====
    public final ConfigGroup kinetics = group(0, "kinetics", Comments.kinetics);
    // 通用轴 / 伸缩杆允许的最大连接距离（格），超出后连接自动崩断
    public final ConfigFloat maxUniversalJointDistance = f(32.0F, 1.0F, 1024.0F, "maxUniversalJointDistance", Comments.maxUniversalJointDistance);
    // 物理轴承家族的伺服增益，按单位转动惯量计
    public final ConfigGroup bearings = group(0, "bearings", Comments.bearings);
    /**
     * This gain and the next two are normalised per unit of rotational inertia. That lets one
     * setting behave the same on small and large sub-structures.
     */
    public final ConfigFloat bearingStiffness = f(60.0F, 0.0F, 1_000_000.0F, "bearingStiffness", Comments.bearingStiffness);
    public final ConfigFloat bearingDamping = f(12.0F, 0.0F, 1_000_000.0F, "bearingDamping", Comments.bearingDamping);
    public final ConfigFloat bearingFriction = f(8.0F, 0.0F, 1_000_000.0F, "bearingFriction", Comments.bearingFriction);
    /**
     * The lock-mode defaults are stiffer than normal mode: 400 against 60 for stiffness (about 6.7
     * times) and 60 against 12 for damping (5 times). This matches the help text's note that lock
     * mode must resist outside forces.
     */
    public final ConfigFloat bearingLockStiffness = f(400.0F, 0.0F, 1_000_000.0F, "bearingLockStiffness", Comments.bearingLockStiffness);
    public final ConfigFloat bearingLockDamping = f(60.0F, 0.0F, 1_000_000.0F, "bearingLockDamping", Comments.bearingLockDamping);
    /**
     * The floor of 1 RPM keeps this cap from ever being zero.
     */
    public final ConfigFloat bearingMaxSpeed = f(128.0F, 1.0F, 1024.0F, "bearingMaxSpeed", Comments.bearingMaxSpeed);
    // 襟翼轴承：摆动幅度 [度] 与输入轴每转 1 度推进的摆动相位 [弧度/度]
    public final ConfigGroup flap = group(0, "flap", Comments.flap);
    /**
     * The amplitude is capped at 90 degrees, so one swing can never pass a right angle to either
     * side.
     */
    public final ConfigFloat flapAmplitudeDegrees = f(35.0F, 0.0F, 90.0F, "flapAmplitudeDegrees", Comments.flapAmplitudeDegrees);
    /**
     * Worked number: one full input turn is 360 × 0.35 = 126 rad of phase, which is about 20 swing
     * cycles (126 / 2π ≈ 20.05).
     */
    public final ConfigFloat flapPhasePerShaftDegree = f(0.35F, 0.0F, 10.0F, "flapPhasePerShaftDegree", Comments.flapPhasePerShaftDegree);

    // ===== 物理灌注器 =====
    public final ConfigGroup infuser = group(0, "infuser", Comments.infuser);
    // 装配时长（tick），装配中再次右键可跳过
    public final ConfigInt infuserAssemblyTicks = i(60, 1, 2400, "assemblyTicks", Comments.infuserAssemblyTicks);
    // 防止选中过大区域卡死
    public final ConfigInt infuserMaxBlocks = i(8192, 1, 2_000_000, "maxBlocks", Comments.infuserMaxBlocks);

    // ===== 姿态控制：陀螺 / 反作用轮 =====
    public final ConfigGroup attitude = group(0, "attitude", Comments.attitude);
    // 陀螺稳定强度倍率，单位 1/s，乘在 0..100 的转速曲线上
    public final ConfigFloat gyroStrength = f(1.0F, 0.0F, 100.0F, "gyroStrength", Comments.gyroStrength);
    // 单个陀螺每物理刻允许施加的最大力矩 [N*m]——绝对上限，兜底用
    public final ConfigFloat gyroMaxTorque = f(2_000_000.0F, 0.0F, 1_000_000_000.0F, "gyroMaxTorque", Comments.gyroMaxTorque);
    // 陀螺合计允许给结构带来的最大角加速度 [rad/s²]（<= 0 不限制）——与结构大小无关，是「失控
    // 时不被弹飞」的主限幅（多块时按块数摊薄）
    public final ConfigFloat gyroMaxAngularAcceleration = f(20.0F, 0.0F, 1000.0F, "gyroMaxAngularAcceleration", Comments.gyroMaxAngularAcceleration);
    // 反作用轮的等效转速倍率；角动量守恒由 Sable 处理
    public final ConfigFloat reactionWheelEffectiveness = f(1.0F, 0.0F, 100.0F, "reactionWheelEffectiveness", Comments.reactionWheelEffectiveness);

    // ===== 机翼 / 襟翼（气动力：platform/CWWingForces 读这里）=====
    public final ConfigGroup wing = group(0, "wing", Comments.wing);
    // 单块机翼的参考面积 [m²]——旧版按方块数累加
    public final ConfigFloat wingArea = f(1.0F, 0.01F, 100.0F, "area", Comments.wingArea);
    /**
     * This key and the other wing keys are short ("forceMultiplier", "maxForce"). They are unique
     * only within the wing section.
     */
    public final ConfigFloat wingForceMultiplier = f(1.0F, 0.0F, 100.0F, "forceMultiplier", Comments.wingForceMultiplier);
    public final ConfigFloat wingMaxForce = f(2_000_000.0F, 0.0F, 1_000_000_000.0F, "maxForce", Comments.wingMaxForce);
    // 气动计算使用的最大来流速度 [m/s]：升力 ∝ v²，不封顶会正反馈爆炸并把结构推出 Y 保护范围
    public final ConfigFloat wingMaxAirspeed = f(60.0F, 1.0F, 400.0F, "maxAirspeed", Comments.wingMaxAirspeed);
    // 最大气压倍率：防止稠密大气维度里密度失控
    public final ConfigFloat wingMaxPressure = f(2.0F, 0.0F, 100.0F, "maxPressure", Comments.wingMaxPressure);
    // 单块机翼允许给结构带来的最大加速度 [m/s²]，按结构质量缩放（<= 0 不限制）
    public final ConfigFloat wingMaxAcceleration = f(20.0F, 0.0F, 200.0F, "maxAcceleration", Comments.wingMaxAcceleration);

    // ===== 糖火箭 =====
    public final ConfigGroup sugarRocket = group(0, "sugar_rocket", Comments.sugarRocket);
    /**
     * The file key is "thrustPerPower", not the field name. At the default maximum of 8 levels,
     * thrust reaches 8 × 2000 = 16000 N.
     */
    public final ConfigFloat sugarRocketThrust = f(2000.0F, 0.0F, 10_000_000.0F, "thrustPerPower", Comments.sugarRocketThrust);
    public final ConfigInt sugarRocketMaxPower = i(8, 1, 64, "maxPower", Comments.sugarRocketMaxPower);

    // ===== 热气球浮力（体积扫描模型）=====
    public final ConfigGroup ballooner = group(0, "ballooner", Comments.ballooner);
    /**
     * The file key "maxScanVolume" is distinct from balloonMaxScanVolume in the balloons section,
     * which belongs to a separate model.
     */
    public final ConfigInt balloonerMaxScanVolume = i(4000, 8, 2_000_000, "maxScanVolume", Comments.balloonerMaxScanVolume);
    /**
     * Combined with the scan cap, the most lift a sealed balloon can give by default is 4000 × 2 =
     * 8000 N, because larger volumes count as leaking.
     */
    public final ConfigFloat balloonerLiftPerBlock = f(2.0F, 0.0F, 10_000.0F, "liftPerBlock", Comments.balloonerLiftPerBlock);

    // ===== 对接口（惰性轴承）的自由铰链参数 =====
    // 对接口切到自由态时的粘性阻尼
    public final ConfigGroup spinoffBearing = group(0, "spinoff_bearing", Comments.spinoffBearing);
    /**
     * The file key is plain "friction"; it is kept apart from bearingFriction only by being in its
     * own spinoff_bearing section.
     */
    public final ConfigFloat spinoffBearingFriction = f(2.0F, 0.0F, 1_000_000.0F, "friction", Comments.spinoffBearingFriction);

    // ===== 重力枪（gravitron）=====
    // 力与速度一律 SI（N、m/s）
    public final ConfigGroup gravitron = group(0, "gravitron", Comments.gravitron);
    /**
     * A reach of up to 128 blocks is allowed, but holdDistance is capped at 64. Even at minimum
     * settings, hold distance never exceeds the default reach of 16.
     */
    public final ConfigFloat gravitronReach = f(16.0F, 1.0F, 128.0F, "reach", Comments.gravitronReach);
    /**
     * The default of 6 blocks sits well inside the 16-block reach, so a structure grabbed at the
     * far end is pulled inward.
     */
    public final ConfigFloat gravitronHoldDistance = f(6.0F, 1.0F, 64.0F, "holdDistance", Comments.gravitronHoldDistance);
    /**
     * Worked example: a 3-block position error asks for 3 × 1.2 = 3.6 m/s. The first-order time
     * constant is 1 / 1.2 ≈ 0.83 s.
     */
    public final ConfigFloat gravitronPositionGain = f(1.2F, 0.05F, 8.0F, "positionGain", Comments.gravitronPositionGain);
    /**
     * By the formula in the help text, critical damping for the default gain is 2 × √1.2 ≈ 2.19.
     * The default of 2.0 sits just under that value.
     */
    public final ConfigFloat gravitronVelocityDamping = f(2.0F, 0.0F, 20.0F, "velocityDamping", Comments.gravitronVelocityDamping);
    /**
     * At 0.25 per substep, four substeps leave 0.75⁴ ≈ 0.32 of the angular momentum. The value is
     * capped at 1, which removes all of it in one substep.
     */
    public final ConfigFloat gravitronAngularDamping = f(0.25F, 0.0F, 1.0F, "angularDamping", Comments.gravitronAngularDamping);
    /**
     * By the 20 m/s per block-per-tick conversion, the default of 24 m/s is 1.2 blocks per tick.
     */
    public final ConfigFloat gravitronMaxSpeed = f(24.0F, 1.0F, 200.0F, "maxSpeed", Comments.gravitronMaxSpeed);
    /**
     * This shares the file key "maxAcceleration" with the wing section; the two stay distinct only
     * because they sit in different groups. The default of 60 m/s² is three times the roughly 20
     * m/s² of creative flight quoted in its help text.
     */
    public final ConfigFloat gravitronMaxAcceleration = f(60.0F, 1.0F, 1000.0F, "maxAcceleration", Comments.gravitronMaxAcceleration);
    /**
     * The upper bound of 1e12 is a float literal, so values this large are held only to float
     * precision. The floor of 1000 N prevents a zero pull.
     */
    public final ConfigFloat gravitronMaxHoldForce = f(50_000_000.0F, 1000.0F, 1_000_000_000_000.0F, "maxHoldForce", Comments.gravitronMaxHoldForce);
    /**
     * ConfigInt holds an int, so the 2,000,000,000 ceiling stays below Integer.MAX_VALUE
     * (2,147,483,647).
     */
    public final ConfigInt gravitronMaxGrabMass = i(2_000_000, 1, 2_000_000_000, "maxGrabMass", Comments.gravitronMaxGrabMass);

    // ===== 解算器（solver）光束观感参数 =====
    public final ConfigGroup solver = group(0, "solver", Comments.solver);
    /**
     * The width is bounded to 0.01 to 2 blocks; the floor keeps the beam from disappearing
     * entirely.
     */
    public final ConfigFloat solverBeamWidth = f(0.35F, 0.01F, 2.0F, "beamWidth", Comments.solverBeamWidth);
    // 光束颜色（0xRRGGBB，默认白色），与 beam.png 贴图相乘
    public final ConfigInt solverBeamColor = i(0xFFFFFF, 0, 0xFFFFFF, "beamColor", Comments.solverBeamColor);

    /**
     * Holds the help strings passed as the last argument of each group(), f() and i() call. Every
     * entry is a compile-time constant, so it is ready when the outer field initializers run. Some
     * constants are shared under a different name, for example engineTemperatureIncrement feeds
     * sterlingEngineTemperatureIncrement.
     */
    private static class Comments {
        static final String physics = "物理施力的全局倍率与上限";
        static final String propellerForceMultiplier = "螺旋桨推力倍率（1.0 = 默认手感）";
        static final String propellerMaxForce = "单个螺旋桨每物理刻允许施加的最大力 [N]";
        static final String propellerMaxTorque = "单个螺旋桨每物理刻允许施加的最大力矩 [N*m]";
        /**
         * Help text shows up where players read the settings, so the wording here should follow
         * any change to a range or meaning above.
         */
        static final String maxBladeSize = "单片螺旋桨叶片的最大展长 [格]（旧版同名配置默认 8）：工作台加长上限、长度夹取、叶片渲染包围盒都读它";

        static final String balloons = "热气球 / 浮力相关参数";
        static final String balloonForceMultiplier = "浮力倍率（1.0 = 默认手感）";
        static final String balloonMaxScanVolume = "气球内部体积扫描上限（方块数），防止卡顿";
        static final String balloonMaxScanSurface = "气球外壳扫描上限（方块数），防止卡顿";
        static final String balloonMaxRaycastDistance = "热气球封口射线检测的最大距离 [格]";

        static final String gas = "气体网络参数";
        static final String gasPressureDecay = "每刻压力自然衰减比例（0 = 不漏气）";
        static final String ductNodeCapacity = "单个管道节点可容纳的气体量";
        static final String gasAmbientTemperature = "环境温度 [K]，气体与环境换热的目标温度（旧版按维度/海拔给出）";
        static final String gasAmbientPressure = "环境压力 [Pa]，1 atm = 101325";
        static final String gasAmbientHeatExchange = "每刻与环境交换的温度差比例（0 = 完全绝热）";
        static final String gasFlowPerPascal = "连接上的压差到质量流量的系数 [kg/(tick*Pa)]，越大气体流动越快";
        /**
         * This string spells out the max(base, copper) rule that copperDuctThermalConductivity
         * relies on. If the rule changes, both texts need updating together.
         */
        static final String gasThermalConductivity = "普通金属连接的基础导热率 [1/tick]：每刻消掉的两侧温差比例（0 = 完全绝热；导热与流动无关，负责把热量送到不在流路上的死端，如支管末端的斯特林机）；铜接头取它和铜值的较大者";
        static final String copperDuctFlowScale = "铜接头的通流倍率（1.0 = 与普通导管相同；只在铜接头参与的连接上生效）";
        static final String copperDuctThermalConductivity = "铜接头每刻消掉的两侧温差比例（与 gasThermalConductivity 取较大者；铜比普通金属管更快）";
        static final String smartDuctPressureThreshold = "智能边件的压差阈值 [Pa]，配合方块状态里的高于/低于档位使用";
        static final String smartDuctTemperatureThreshold = "智能边件的温度阈值 [K]，配合方块状态里的高于/低于档位使用";
        static final String airCompressorSpeed = "空气压缩机每 RPM 每刻的产气质量 [kg/(tick*RPM)]（旧版同名配置默认值）";
        static final String airCompressorMaxPressure = "空气压缩机停机压力 [Pa]，超过后不再产气（旧版同名配置）";
        static final String airCompressorHeliumAirDensity = "外部空气密度低于该值时副产以太（旧版同名配置；0 或负数 = 禁用）";
        static final String creativeGasGeneratorPressure = "创造气源维持的目标压力 [Pa]";
        static final String creativeGasGeneratorTemperature = "创造气源维持的目标温度 [K]";
        static final String coalBurnerMaxJoulesPerTick = "煤炉每刻最多注入的热能 [J]（旧版硬编码 10000，目标温度 850K）";
        static final String steamGeneratorMaxMass = "蒸汽提取器每刻最大产汽质量 [kg/tick]（旧版硬编码 0.1）";
        /**
         * Despite the generic name, this constant is attached only to
         * sterlingEngineTemperatureIncrement. The gas engine's own text is
         * gasEngineTemperatureIncrement a few lines below.
         */
        static final String engineTemperatureIncrement = "热气机温度增量 [K]：每高出 290K 这么多算一档，20 档满效率（旧版 60）";
        static final String engineMaxHeatLoss = "热气机满效率时每刻消耗的热能 [J/tick]（旧版 5000）";
        static final String sterlingEngineStressCapacity = "斯特林机满效率时的应力容量（旧版 16384）";
        static final String gasEngineFlowForFullEfficiency = "燃气机满效率所需的质量流量 [kg/s]（0 = 只要通气就满效率）";
        static final String gasEngineMinimumFlowRate = "燃气机视为「无流量」的阈值 [kg/s]，低于此值不产动力";
        static final String gasEngineFlowRateIncrement = "燃气机流量分档步长 [kg/s]（0 = 不分档）";
        static final String gasEngineTemperatureIncrement = "燃气机温度增量 [K]：每高出 290K 这么多算一档，20 档满效率（旧版 60）";
        static final String gasEngineMaxHeatLoss = "燃气机满效率时每刻抽取的热能 [J/tick]（旧版 5000）";
        static final String gasThrusterForceMultiplier = "气体推进器推力倍率（旧版 gasThrusterForceMul = 200）";
        static final String heaterSmoulderingTemp = "气体加热器达到被动热源档的温度 [K]（旧版 500）";
        static final String heaterKindledTemp = "气体加热器达到加热档的温度 [K]（旧版 800）";
        static final String heaterSeethingTemp = "气体加热器达到超级加热档的温度 [K]（旧版 1300）";

        static final String kinetics = "通用动力部件（通用轴 / 万向节）参数";
        static final String maxUniversalJointDistance = "通用轴 / 伸缩杆允许的最大连接距离 [格]，超出后连接自动崩断";
        static final String bearings = "物理轴承家族的伺服增益（按单位转动惯量计）";
        static final String bearingStiffness = "伺服刚度：越大越硬，跟随目标角越紧";
        static final String bearingDamping = "伺服阻尼：抑制子结构相对母体的摆动";
        static final String bearingFriction = "自由铰链状态的被动摩擦（0 = 完全无阻力）";
        static final String bearingLockStiffness = "锁定角度模式的刚度（要抵抗外力，通常比普通模式大）";
        static final String bearingLockDamping = "锁定角度模式的阻尼";
        static final String bearingMaxSpeed = "轴承允许的最大输入轴转速 [RPM]";
        static final String flap = "襟翼轴承的摆动参数";
        static final String flapAmplitudeDegrees = "摆动幅度 [度]，0 = 不动";
        static final String flapPhasePerShaftDegree = "输入轴每转 1 度推进的摆动相位 [弧度/度]，越大摆得越快";

        static final String infuser = "物理灌注器";
        static final String infuserAssemblyTicks = "从开始到真正装配所需的刻数（装配中再次右键可跳过）";
        static final String infuserMaxBlocks = "单次装配允许的最大方块数（防止选中过大区域卡死）";

        static final String attitude = "姿态控制（陀螺 / 反作用轮）";
        /**
         * The 0..100 curve mentioned here is a speed curve the stabiliser multiplies by. Raising
         * the 1/s strength past the point where each substep already cancels the whole error
         * changes little.
         */
        static final String gyroStrength = "陀螺稳定强度倍率（1.0 = 旧版手感），单位 1/s：乘在 0..100 的转速曲线上，高转速下每子步已能消掉全部误差，再调大基本无感";
        static final String gyroMaxTorque = "单个陀螺每物理刻允许施加的最大力矩 [N*m]（绝对上限，兜底用）";
        static final String gyroMaxAngularAcceleration = "陀螺合计允许给结构带来的最大角加速度 [rad/s²]（<= 0 表示不限制，不推荐）：与结构大小无关，是「失控时不被弹飞」的主限幅（多块时按块数摊薄）";
        static final String reactionWheelEffectiveness = "反作用轮的等效转速倍率：越大转向越猛（角动量守恒由 Sable 处理）";

        static final String wing = "机翼 / 襟翼气动参数（platform/CWWingForces 读取）";
        static final String wingArea = "单块机翼的参考面积 [m²]（旧版按方块数累加）";
        static final String wingForceMultiplier = "机翼升力/阻力的全局倍率（1.0 = 默认手感）";
        static final String wingMaxForce = "单块机翼每物理刻允许施加的最大力 [N]";
        static final String wingMaxAirspeed = "气动计算使用的最大来流速度 [m/s]：升力 ∝ v²，不封顶会正反馈爆炸并把结构推出 Y 保护范围";
        static final String wingMaxPressure = "气动计算使用的最大气压倍率（防止稠密大气维度里密度失控）";
        static final String wingMaxAcceleration = "单块机翼允许给结构带来的最大加速度 [m/s²]（按结构质量缩放；<= 0 表示不限制）";

        static final String sugarRocket = "糖火箭";
        static final String sugarRocketThrust = "每档推力 [N]（每颗糖 +1 档）";
        static final String sugarRocketMaxPower = "最大推力档位（加糖上限）";

        static final String ballooner = "热气球浮力（体积扫描模型）";
        static final String balloonerMaxScanVolume = "封口检测的体积上限 [方块数]，超过即判定漏气";
        static final String balloonerLiftPerBlock = "每方块内部空气提供的浮力 [N]";

        static final String spinoffBearing = "对接口（惰性轴承）：自由铰链参数";
        static final String spinoffBearingFriction = "自由铰链的粘性阻尼（0 = 完全无阻力；越大转动能量损失越快）";

        static final String gravitron = "重力枪（gravitron）抓取牵引参数；力与速度都是 SI 单位（N、m/s）";
        static final String gravitronReach = "右键能抓到的最远距离 [格]（同时也是装配/解体的瞄准距离）";
        static final String gravitronHoldDistance = "抓住后结构被拖到视线前方的距离 [格]";
        /**
         * The quoted stability limit of 4 − 2 × velocityDamping assumes a 20 Hz control period.
         * Changing that period changes the limit.
         */
        static final String gravitronPositionGain = "位置牵引增益 [1/s]：每 1 格位置误差换算成的期望速度（m/s）。越大越跟手，一阶时间常数 = 1/该值 秒；稳定性上限约 4 - 2*velocityDamping（按 20Hz 控制周期）";
        static final String gravitronVelocityDamping = "速度阻尼 [1/s]：越大越粘、越不容易过头；临界阻尼取 2*sqrt(positionGain)";
        static final String gravitronAngularDamping = "角阻尼：每物理子步消掉该比例的角动量（0 = 抓住后仍会自旋，1 = 贴死朝向）";
        static final String gravitronMaxSpeed = "结构被牵引时的最大速度 [m/s]（1 格/tick = 20 m/s），防止一帧拽成炮弹";
        static final String gravitronMaxAcceleration = "结构被牵引时的最大加速度 [m/s²]（原版创造飞行约 20 m/s²），远距离抓取时限制得住的唯一旋钮";
        /**
         * Worked check of the figure here: 5e7 N / 5e6 kg = 10 m/s², which is below the default 60
         * m/s² acceleration cap.
         */
        static final String gravitronMaxHoldForce = "单次牵引允许的最大力 [N]（500 万克方块约 5e6 kg，默认 5e7 N 对应 10 m/s²）";
        static final String gravitronMaxGrabMass = "允许抓取的最大结构质量 [kg]（默认 1 方块 ≈ 1 kg；超过此值的结构抓不动，避免力大到把物理炸掉）";

        static final String solver = "解算器（solver）光束的观感参数";
        static final String solverBeamWidth = "光束总宽度 [格]（旧版 BeamRenderer 用 1.0；本移植默认 0.35 更接近可见激光）";
        /**
         * Multiplying by white scales each channel by 255/255, so the default leaves the texture's
         * own gradient unchanged. The 0 to 0xFFFFFF range carries no alpha bits.
         */
        static final String solverBeamColor = "光束颜色 0xRRGGBB，与 beam.png 贴图相乘（默认白色保留贴图紫白渐变）";
    }
}

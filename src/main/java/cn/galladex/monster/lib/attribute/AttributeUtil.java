/*
 * Adds a list of attribute strings to an entity through the attribute plugin named by the
 * AttributeEnum, tagging them with this plugin's name as the source. The call is skipped when that
 * plugin is not enabled, and nothing else is returned or reported.
 */
package cn.galladex.monster.lib.attribute;

import cn.galladex.monster.lib.InitApi;

import com.skillw.attsystem.api.AttrAPI;
import github.saukiya.sxattribute.api.SXAttributeAPI;
import io.lumine.mythic.lib.api.MythicLibAPI;
import org.serverct.ersha.jd.AttributeAPI;
import sagalorestats.api.SagaLoreStatsAPI;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;

/**
 * 属性插件
 */
public class AttributeUtil {
    private static final AttributeUtil INSTANCE = new AttributeUtil();

    private AttributeUtil() {
    }

    public static AttributeUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 经该属性插件给实体添加属性, 插件未装载则不处理
     */
    public void addAttribute(LivingEntity livingEntity, List<String> attributes, AttributeEnum type) {
        // This check comes before the switch, so a branch that calls into a disabled plugin is not
        // reached. type must not be null, since getPluginName is called on it first.
        if (!Bukkit.getPluginManager().isPluginEnabled(type.getPluginName())) {
            return;
        }
        // InitApi.PLUGIN must already be set by InitApi.getInstance before this runs.
        String source = InitApi.PLUGIN.getName();
        switch (type) {
            case ATTRIBUTE_PLUS -> AttributeAPI.addAttribute(livingEntity, source, attributes);
            case SX_ATTRIBUTE -> SXAttributeAPI.addAttribute(livingEntity, source, attributes);
            case ATTRIBUTE_SYSTEM -> AttrAPI.addAttribute(livingEntity, source, attributes);
            case MYTHIC_LIB -> MythicLibAPI.addAttribute(livingEntity, source, attributes);
            case SAGA_LORE_STATS -> SagaLoreStatsAPI.addAttribute(livingEntity, source, attributes);
        }
    }
}
